/*
 * Adapts a list of chat entries into lazy-item content that looks up each entry by index and draws
 * it with ChatItem.
 */
package dallezo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.dallezo.LtChatData

/**
 * Renders the chat emoji item at the given index.
 */
class ChatItemRenderer(
    private val items: List<LtChatData>,
    private val content: (LtChatData) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items' bounds.
        val chatData = items[index]
        ChatItem(chatData, content)
    }
}
