package app.home

import androidx.compose.runtime.i_2
import app.ui.mine.LanguagePage
import app.ui.mine.LanguageViewModel

/**
 * Renders LanguageScreen for state; block is not read.
 */
class BlockEventContent2(val state: LanguageViewModel) : (c0.h_2, i_2, Int) -> Unit {
    override fun invoke(block: c0.h_2, composable: i_2, event: Int) {
        // Skips only when bit 0x10 is set and bits 0x01 and 0x40 are clear.
        if ((event and 0x51) == 16 && composable.j()) {
            composable.B()
        } else {
            LanguagePage.LanguageScreen(state, composable, 8)
        }
    }
}
