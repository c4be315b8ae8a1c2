/*
 * Restart lambda that re-invokes StyleNameAndLabel with the captured modifier and item.
 */
package personalise

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.ui.widget.SingleChoiceItem

internal class PersonaliseItemLambda(private val modifier: Modifier, private val item: SingleChoiceItem, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(it: Composer, flags: Int) {
        // The flags passed to invoke are not used. Instead, the captured changed value, with its
        // lowest bit set, is run through updateChangedFlags and forwarded.
        val changed = updateChangedFlags(changed or 1)
        StyleNameAndLabel(modifier, item, it, changed)
    }
}
