/*
 * Draws an emoji picker bottom sheet. LtChatEmojiBottomSheet logs an impression once and keeps the
 * grid scroll state and emoji list across recompositions. It places ThemedBackgroundContent inside
 * a dark surface with rounded top corners. Each ChatItem image passes its whole entry to
 * onSelection when tapped.
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util.AnalyticsEvents
import app.dallezo.LtChatData
import app.compose.noIndicationClickable
import app.compose.throttleClicksIfEnabled

@Composable
fun ChatItem(
    chatData: LtChatData,
    onSelection: (LtChatData) -> Unit
) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Image(
        painter = painterResource(chatData.resId),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clickable {
                onSelection(chatData)
            },
        contentScale = ContentScale.FillWidth
    )
}

@Composable
fun LtChatEmojiBottomSheet(
    onDismissRequest: () -> Unit,
    onSelection: (LtChatData) -> Unit
) {
    // Keyed on Unit, so the impression is logged once when the sheet enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent2("emoji_win", "act" to "imp")
    }
    val listState = rememberLazyGridState()
    // remember stops emojiItems from rebuilding the list on each recomposition.
    val items = remember { emojiItems() }

    // Taps on the surface body run EmojiSheetClickAction, which does nothing, and show no
    // indication.
    BottomSheetLayout(
        isDraggable = true,
        isSolidBackground = false,
        onDismissRequest = onDismissRequest,
        content = {
            TintedSurface(
                color = Color(0xFF1F1F1F),
                modifier = Modifier.throttleClicksIfEnabled().fillMaxWidth().height(214.dp)
                    .noIndicationClickable(onClick = EmojiSheetClickAction),
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                clipContent = true
            ) {
                ThemedBackgroundContent(listState, items, onSelection)
            }
        }
    )
}
