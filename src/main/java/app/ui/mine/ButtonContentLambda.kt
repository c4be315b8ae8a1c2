/*
 * Wraps a button label and click handler as a (Composer, Int) function that renders ActionButton.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ButtonContentLambda(
    private val changedFlags: Int,
    private val text: String,
    private val onClick: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is not used; the flags come from the stored changedFlags
        // with bit 1 set, passed through updateChangedFlags.
        val remaining = updateChangedFlags(changedFlags or 1)
        ActionButton(this.text, this.onClick, composer, remaining)
    }
}
