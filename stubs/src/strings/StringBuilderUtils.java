// Stand-in for the string-concatenation helper the ads code was compiled with: joins its parts into one String.
package strings;

public final class StringBuilderUtils {
    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }
}
