package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds one named preferences file: reads go through prefs, each put writes one key at once.
 * putInt takes the value first, the other puts take the key first, as their callers do.
 */
public final class PreferenceEditor {
    public final SharedPreferences prefs;

    public PreferenceEditor(final Context context, final String name) {
        // MODE_PRIVATE: only this app can read or write the file.
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final void putInt(final int value, final String key) {
        // Each put is its own edit. apply() makes the value visible to prefs at once and writes to
        // disk in the background, so several puts are not applied as one unit.
        prefs.edit().putInt(key, value).apply();
    }

    public final void putBoolean(final String key, final boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void putString(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final void putLong(final String key, final long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public final void putFloat(final String key, final float value) {
        prefs.edit().putFloat(key, value).apply();
    }
}
