// Stand-in for android-maps-utils' Gradient.ColorInterval: a run of the colour map from one colour to another.
package l4;

public final class ColorSegment {
    public final int startColor;
    public final int endColor;
    public final float length;

    public ColorSegment(int startColor, int endColor, float length) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.length = length;
    }
}
