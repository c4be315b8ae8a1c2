/*
 * Null-or-empty check for strings, returning true for null input.
 */
package app.misc;

/** Text helpers. */
public final class MiscUtils {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
