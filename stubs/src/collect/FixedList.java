// Stand-in for the billing library's fixed-size list helper: a list of the array's first n elements.
package collect;

import java.util.Arrays;
import java.util.List;

public final class FixedList {
    public static List fromArray(int n, Object[] elements) {
        return Arrays.asList(elements).subList(0, n);
    }
}
