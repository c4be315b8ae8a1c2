/*
 * Shared Kotlin regex for one or more lowercase hex digits; uppercase A to F don't match.
 */
package app.ads;

import kotlin.text.Regex;

public final class RegexPatterns {
    public static final Regex HEX_PATTERN = new Regex("[a-f0-9]+");
}
