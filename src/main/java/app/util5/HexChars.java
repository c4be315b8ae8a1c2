/*
 * Lowercase hex digits indexed by nibble value 0–15, used by HashUtils.md5Hex.
 */
package app.util5;

public final class HexChars {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
}
