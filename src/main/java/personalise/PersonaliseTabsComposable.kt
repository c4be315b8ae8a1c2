/*
 * Restart lambda that recomposes StyleVideoPreview with the captured tab type, item, page, pager
 * state and change callback.
 */
package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.widget.SingleChoiceItem

internal class PersonaliseTabsComposable(private val tabType: PersonaliseTab, private val item: SingleChoiceItem, private val page: Int, private val pagerState: PagerState, private val onItemChange: (SingleChoiceItem) -> Unit, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(it: Composer, flags: Int) {
        // The captured changed value, with its lowest bit set, is passed through
        // updateChangedFlags. The flags argument of invoke is not used.
        StyleVideoPreview(tabType, item, page, pagerState, onItemChange, it, updateChangedFlags(changed or 1))
    }
}
