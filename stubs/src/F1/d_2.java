// Stand-in for F1.d_2, Play Core's logger: a is its tag; a(...) logs at INFO when PlayCore logging
// is on, b formats a message the way the logger writes it.
package F1;

import android.util.Log;

import java.util.Locale;

public final class d_2 {
    public final String a;

    public d_2(String tag) {
        a = tag;
    }

    public int a(String format, Object... args) {
        return Log.isLoggable("PlayCore", 4) ? Log.i("PlayCore", b(a, format, args)) : 0;
    }

    public static String b(String tag, String format, Object[] args) {
        return tag + " : " + (args.length > 0 ? String.format(Locale.US, format, args) : format);
    }
}
