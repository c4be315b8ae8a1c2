/*
 * Binds one SingleChoiceItem to a callback; invoking it calls that callback with the item.
 */
package app.ui.widget

import kotlin.jvm.functions.Function0

class ActionInvoker(
    private val onAction: (SingleChoiceItem) -> Unit,
    private val item: SingleChoiceItem,
) : Function0<Unit> {
    override fun invoke() = onAction(item)
}
