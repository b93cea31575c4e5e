// Stand-in for the multidex installer (androidx.multidex.MultiDex internals): the VM capability
// flag, decided as MultiDex decides it, and the install, handed to the served MultiDex.install.
package multidex;

import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DexInstaller {
    /** A VM of version 2.1 or later loads secondary dex files itself. */
    public static final boolean vmCapable;

    static {
        String version = System.getProperty("java.vm.version");
        Matcher m = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(version == null ? "" : version);
        vmCapable = m.matches() && (Integer.parseInt(m.group(1)) > 2
                || Integer.parseInt(m.group(1)) == 2 && Integer.parseInt(m.group(2)) >= 1);
    }

    /**
     * sourceApk and dataDir are ignored, since MultiDex.install works them out from the context
     * itself.
     */
    public static void install(Context context, File sourceApk, File dataDir) {
        MultiDex.install(context);
    }
}
