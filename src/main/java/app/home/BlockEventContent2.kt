/*
 * Draws LanguagePage.LanguageScreen for the held LanguageViewModel inside a box, unless the event
 * flags and composable.j() lead to composable.B() instead.
 */
package app.home

import androidx.compose.runtime.Composer
import app.ui.mine.LanguagePage
import app.ui.mine.LanguageViewModel

class BlockEventContent2(val state: LanguageViewModel) : (androidx.compose.foundation.layout.BoxScope, Composer, Int) -> Unit {
    override fun invoke(block: androidx.compose.foundation.layout.BoxScope, composable: Composer, event: Int) {
        if ((event and 0x51) == 16 && composable.j()) {
            composable.B()
        } else {
            LanguagePage.LanguageScreen(state, composable, 8)
        }
    }
}
