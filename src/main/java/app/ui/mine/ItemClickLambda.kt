/*
 * Binds one SingleChoiceItem to a click callback so it can be passed as a no-argument handler.
 */
package app.ui.mine

import app.ui.widget.SingleChoiceItem
import kotlin.jvm.functions.Function0

class ItemClickLambda(
    private val onClick: (SingleChoiceItem) -> Unit,
    private val item: SingleChoiceItem
) : Function0<Unit> {
    override fun invoke() {
        onClick(item)
    }
}
