/*
 * Builds strings on a caller's builder and maps click error codes 1 to 3 to names.
 */
package app.core;

public final class UriUtils {

    /**
     * Appends the number and suffix, then returns everything in the builder, including earlier
     * text.
     */
    public static String appendKey(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String clickErrorName(int code) {
        if (code == 1) {
            return "INTERNAL";
        }
        if (code == 2) {
            return "URI_INVALID";
        }
        if (code == 3) {
            return "URI_UNRECOGNIZED";
        }
        // Any code other than 1 to 3 throws NullPointerException.
        throw null;
    }
}
