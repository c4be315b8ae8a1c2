/*
 * Provides a shared item callback that does nothing.
 */
package personalise

import app.ui.widget.SingleChoiceItem

/**
 * Ignores both the selected flag and the item.
 */
object NoOpItemAction : (Boolean, SingleChoiceItem) -> Unit {
    override fun invoke(selected: Boolean, item: SingleChoiceItem) {

    }
}
