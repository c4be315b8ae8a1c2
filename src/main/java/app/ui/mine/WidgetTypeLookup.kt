/*
 * Maps an int to its SingleChoiceItem through SingleChoiceItem.Factory.fromValue.
 */
package app.ui.mine

import app.ui.widget.SingleChoiceItem

object WidgetTypeLookup : (Int) -> SingleChoiceItem {
        override fun invoke(value: Int): SingleChoiceItem {
            return SingleChoiceItem.Factory.fromValue(value)
        }
    }
