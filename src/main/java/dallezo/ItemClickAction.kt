/*
 * Click handler that passes its one stored item to the selection callback.
 */
package dallezo

import app.dallezo.LtChatData

class ItemClickAction(private val onSelect: Function1<LtChatData, Unit>, private val item: LtChatData) : Function0<Unit> {
    override fun invoke() = onSelect.invoke(item)
}
