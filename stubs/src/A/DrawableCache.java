// Stand-in for the cache lock of appcompat's resource loading (AppCompatResources), which the app reads
// before it loads an icon.
package A;

public final class DrawableCache {
    public static final Object lock = new Object();
}
