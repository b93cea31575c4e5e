package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asset helper: reads a whole bundled asset file as UTF-8 text.
 */
public final class LogUtil {
    /** "" when the asset cannot be read. */
    public static String readAssetText(Context context, String name) {
        // try-with-resources closes the stream on the error path too. A missing asset throws
        // IOException and yields "".
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
