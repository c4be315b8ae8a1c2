/*
 * Replacement function for Regex.replace: a match found as a key becomes its value, otherwise the
 * text stays unchanged.
 */
package app.ads

class PlaceholderReplacer(private val replacements: Map<String, String>) :
    (MatchResult) -> String {
    override fun invoke(matchResult: MatchResult): String {
        val placeholder = matchResult.value
        // With a map from "{a}" to "x", the match "{a}" yields "x" and "{b}" stays "{b}".
        return replacements[placeholder] ?: placeholder
    }
}
