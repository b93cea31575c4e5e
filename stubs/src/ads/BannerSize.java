// Stand-in for Google Mobile Ads' banner size, AdSize, under the first commit's name (width x height in dp).
package ads;

public final class BannerSize {
    public static final BannerSize BASE = new BannerSize(320, 50);
    public static final BannerSize FALLBACK = new BannerSize(0, 0);

    private final int width;
    private final int height;

    /**
     * Unlike AdSize, this stub takes any width and height, negative ones too, without a check.
     */
    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
