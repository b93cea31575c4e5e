// Stand-in for androidx.collection.LongSparseArray as the first commit names it: the served class itself.
package p;

public class LongMap extends androidx.collection.LongSparseArray<Object> {
}
