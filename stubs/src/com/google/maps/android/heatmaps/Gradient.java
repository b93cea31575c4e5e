// Stand-in for com.google.maps.android.heatmaps.Gradient (android-maps-utils): colours and the
// intensity fractions where each starts.
package com.google.maps.android.heatmaps;

public final class Gradient {
    public final int[] mColors;
    public final float[] mStartPoints;

    public Gradient(int[] colors, float[] startPoints) {
        if (colors.length != startPoints.length) {
            throw new IllegalArgumentException("colors and startPoints should be same length");
        }
        mColors = colors;
        mStartPoints = startPoints;
    }

    // The colour for an intensity fraction 0..1: transparent below the first start point, then the
    // colour whose range holds it.
    int colorAt(double fraction) {
        int color = 0;
        for (int i = 0; i < mColors.length; i++) {
            if (fraction >= mStartPoints[i]) {
                color = mColors[i];
            }
        }
        return color;
    }
}
