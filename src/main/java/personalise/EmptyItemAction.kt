/*
 * A shared item callback that ignores both the flag and the item.
 */
package personalise

import app.ui.widget.SingleChoiceItem

object EmptyItemAction : (Boolean, SingleChoiceItem) -> Unit {
    override fun invoke(value: Boolean, item: SingleChoiceItem) {}
}
