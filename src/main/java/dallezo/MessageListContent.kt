/*
 * Returns a Box-scoped content lambda that draws a panel above a lazily composed list. The list
 * has one row for each message.
 */
package dallezo

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dallezo.LtChatData

fun MessageListContent(
    messages: List<LtChatData>,
    onItemClick: (LtChatData) -> Unit
): @Composable BoxScope.() -> Unit = {
    Column(Modifier) {
        drawPanel()
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp),
            content = { items(messages.size) { ListItemRenderer(messages, onItemClick)(this, it) } }
        )
    }
}
