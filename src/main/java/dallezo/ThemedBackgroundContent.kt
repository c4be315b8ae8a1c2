/*
 * Builds box content for an emoji panel: a pull-down handle stacked above a lazy vertical grid of
 * emojis. Scrolling is tracked by the caller's grid state, and each cell comes from
 * EmojiGridContent with the shared click callback. The grid's modifiers and arrangements are
 * rebuilt each time the returned lambda composes.
 */
package dallezo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dallezo.LtChatData

internal fun themedBackgroundContent(
    theme: LazyGridState,
    emojis: List<LtChatData>,
    onEmojiClick: Function1<LtChatData, Unit>,
): @Composable BoxScope.() -> Unit = {
    Column {
        // Drawn first in the Column, so the handle sits above the grid.
        drawPullDown()
        // The padding is applied before fillMaxWidth, so the grid fills the width left after 24dp
        // on each side.
        val contentModifier = Modifier.padding(horizontal = 24.dp).padding(top = 10.dp).fillMaxWidth()
        // Eight equal columns, so each cell's width is the padded width minus seven 17dp gaps
        // (119dp), divided by 8.
        val columns = GridCells.Fixed(8)
        val horizontalArrangement = Arrangement.spacedBy(17.dp)
        val verticalArrangement = Arrangement.spacedBy(28.dp)
        val emojiContent = EmojiGridContent(emojis, onEmojiClick)
        LazyVerticalGrid(
            columns = columns,
            modifier = contentModifier,
            state = theme,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            content = emojiContent,
        )
    }
}
