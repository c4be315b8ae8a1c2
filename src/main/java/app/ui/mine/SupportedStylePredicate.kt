/*
 * Enables a grid item only when its key is in LockScreenViewModel.supportedStyleIds.
 */
package app.ui.mine

import app.ui.widget.SingleChoiceItem

object SupportedStylePredicate : (SingleChoiceItem) -> Boolean {
    override fun invoke(item: SingleChoiceItem): Boolean {
        return LockScreenViewModel.supportedStyleIds.contains(item.key)
    }
}
