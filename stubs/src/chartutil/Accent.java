// Stand-in for the chart library's colour constants; written from its callers.
package chartutil;

import android.graphics.Color;

public final class Accent {
    public static final int DEFAULT = Color.rgb(51, 181, 229);
}
