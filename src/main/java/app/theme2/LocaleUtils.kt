/*
 * Chooses a Locale for a language code, preferring the system locale when it already speaks that
 * language.
 */
package app.theme2

import android.content.res.Resources
import android.os.Build
import java.util.Locale

object LocaleUtils {
    // Picks the supported locale for the language unless the system locale already uses that language.
    fun resolveLocale(lang: String?): Locale {
        val configuration = Resources.getSystem().configuration
        // API 24 and up reads the first entry of the locale list; older versions read the single
        // locale field.
        val systemLocale = if (Build.VERSION.SDK_INT >= 24) {
            configuration.locales.get(0)!!
        } else {
            configuration.locale!!
        }
        // Example: "hi" on an en_US system returns hi_IN, but on a hi_GB system returns hi_GB; a
        // null or unlisted code also returns the system locale.
        val localePair = SupportedLocales.supported.firstOrNull { it.first == lang }
        if (localePair != null) {
            val targetLocale = Locale(localePair.first, localePair.second)
            if (!systemLocale.language.equals(targetLocale.language, ignoreCase = true)) {
                return targetLocale
            }
        }
        return systemLocale
    }
}
