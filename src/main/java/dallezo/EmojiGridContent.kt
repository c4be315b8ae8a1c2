/*
 * Adapts an emoji list and a click callback into lazy-grid content, emitting one ChatItem per
 * entry, all sharing the same callback.
 */
package dallezo

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import app.dallezo.LtChatData

/**
 * Grid content with one item per emoji.
 */
internal class EmojiGridContent(
    private val emojis: List<LtChatData>,
    private val onEmojiClick: Function1<LtChatData, Unit>,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        scope.items(emojis) { emoji ->
            ChatItem(emoji, onEmojiClick)
        }
    }
}
