// Stands in for Kotlin's Intrinsics null checks and CollectionsKt.getLastIndex.
package intrinsics;

import java.util.List;

public final class KotlinChecks {
    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            // Kotlin's own message also names the method; this one doesn't.
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static int lastIndex(List list) {
        return list.size() - 1;
    }
}
