/*
 * Builds the selectable language list from SupportedLocales, leaving out any pair whose first
 * element is in excludedLanguages. It then sets selectedIndex to the entry whose code matches the
 * saved language type or, when none is saved, the device language.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.dallezo.AppPrefs
import app.theme2.SupportedLocales
import java.util.Locale

class LanguageViewModel : ViewModel() {
    val excludedLanguages: List<String> = emptyList()
    val languages: ArrayList<Pair<*, *>>
    val selectedIndex: MutableState<Int>

    init {
        val langList = SupportedLocales.supported
        val destination = ArrayList<Pair<*, *>>()
        for (item in langList) {
            // Throws ClassCastException if a supported entry is not a Pair.
            val pair = item as Pair<*, *>
            if (pair.first !in excludedLanguages) {
                destination.add(pair)
            }
        }
        this.languages = destination
        this.selectedIndex = mutableStateOf(0)

        // The loop never breaks, so if several entries match, the last one wins; if none match,
        // selectedIndex stays 0.
        var index = 0
        for (item in this.languages) {
            val languageCode = item.first
            var savedType = AppPrefs.getLanguageType()
            // No saved choice: fall back to the device language
            if (savedType.length == 0) {
                savedType = Locale.getDefault().language
            }
            if (languageCode == savedType) {
                this.selectedIndex.value = index
            }
            index++
        }
    }
}
