/*
 * Reports whether a packed color is light by converting its sRGB channels to CIE XYZ and testing
 * whether the luminance Y exceeds 50 on a 0 to 100 scale. The XYZ values go into a three-element
 * scratch array kept per thread and reused on that thread's later calls.
 */
package app.ui;

import android.graphics.Color;

public abstract class ColorTheme {

    public static final ThreadLocal xyzCache = new ThreadLocal();

    public static boolean isLightColor(int i) {
        ThreadLocal threadlocal = xyzCache;
        double ad[] = (double[])threadlocal.get();
        if (ad == null) {
            ad = new double[3];
            threadlocal.set(ad);
        }
        // Each channel is linearized: values under 0.04045 are divided by 12.92, and the rest go
        // through the 2.4 power curve.
        double d = (double)Color.red(i) / 255D;
        double d1;
        if (d < 0.04045D)
            d1 = d / 12.92D;
        else
            d1 = Math.pow((d + 0.055D) / 1.055D, 2.4D);
        double d2 = (double)Color.green(i) / 255D;
        double d3;
        if (d2 < 0.04045D)
            d3 = d2 / 12.92D;
        else
            d3 = Math.pow((d2 + 0.055D) / 1.055D, 2.4D);
        double d4 = (double)Color.blue(i) / 255D;
        double d5 = Math.pow((d4 + 0.055D) / 1.055D, 2.4D);
        double d6;
        if (d4 < 0.04045D)
            d6 = d4 / 12.92D;
        else
            d6 = d5;
        if (ad.length != 3)
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        ad[0] = 100D * ((d6 * 0.1805D + (d1 * 0.4124D + d3 * 0.3576D)) + 0.0D);
        ad[1] = 100D * (((d6 * 0.0722D + (d1 * 0.2126D + d3 * 0.7152D)) + 0.0D) + 0.0D);
        ad[2] = 100D * ((d6 * 0.9505D + (d1 * 0.0193D + d3 * 0.1192D)) + 0.0D);
        // Mid grey 128 gives 0.502, about 0.216 after linearizing, so Y is about 21.6 and the
        // color is not light; white gives Y = 100.
        if (ad[1] / 100D > 0.5D)
            return true;
        else
            return false;
    }
}
