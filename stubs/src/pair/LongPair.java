// Stands in for the library parcelable that ParcelFactory kind 4 builds from two longs (no app code writes one).
package pair;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
