/*
 * Lists the language and country pairs that LocaleUtils.resolveLocale searches by language code.
 */
package app.theme2

object SupportedLocales {
    /**
     * Built once on first access. Each pair is language first, country second, and resolveLocale
     * uses the first pair whose language matches. Some countries are lowercase, such as "tr" to
     * "tr"; the Locale constructor upper-cases the country, giving tr_TR.
     */
    val supported: List<Pair<String, String>> by lazy {
        listOf(
            "en" to "US",
            "hi" to "IN",
            "bn" to "BD",
            "ta" to "IN",
            "te" to "IN",
            "es" to "MX",
            "ar" to "SA",
            "pt" to "BR",
            "fr" to "FR",
            "in" to "ID",
            "kn" to "IN",
            "ja" to "JP",
            "ko" to "KR",
            "th" to "TH",
            "fil" to "PH",
            "ms" to "MY",
            "my" to "MM",
            "tr" to "tr",
            "af" to "za",
            "de" to "de",
            "it" to "it",
            "vi" to "vn",
            "pl" to "PL",
            "cs" to "CZ",
            "fa" to "IR",
            "sv" to "SE",
            "ru" to "RU",
            "uk" to "ua"
        )
    }
}
