// Stand-in for the billing library's array check: throws when one of the first n elements is null.
package util;

public final class DialogUtil {
    public static void checkNotNullElements(int n, Object[] elements) {
        for (int i = 0; i < n; i++) {
            if (null == elements[i]) throw new NullPointerException("at index " + i);
        }
    }
}
