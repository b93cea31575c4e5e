/*
 * Opens the preset database that PresetDbHelper builds for kind 1 and keeps both the helper and
 * the writable handle in public fields for callers. open reports success as a boolean instead of
 * throwing.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ForecastDbOpener {
    public final Context context;
    public SQLiteDatabase db;
    public PresetDbHelper helper;

    public ForecastDbOpener(Context context) {
        this.context = context;
    }

    /**
     * Any exception, including one thrown while the helper creates or upgrades its table, becomes
     * a false result, and db and helper are reset to null.
     */
    public final boolean open() {
        boolean opened;
        try {
            Context context = this.context;
            this.helper = new PresetDbHelper(context, 1);
            SQLiteDatabase database = this.helper.getWritableDatabase();
            this.db = database;
            opened = true;
        } catch (Exception e) {
            opened = false;
        }

        if (!opened) {
            this.db = null;
            this.helper = null;
        }

        return opened;
    }
}
