/*
 * Shows a dark, fixed-height bottom sheet listing message items. A chosen item goes to onSelection
 * and a background tap goes to onDismissRequest, and one analytics event is logged when the sheet
 * first appears.
 */
package dallezo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.util.AnalyticsEvents
import app.compose.throttleClicksIfEnabled
import app.compose.noIndicationClickable
import app.dallezo.LtChatData

@Composable
fun LtChatTextBottomSheet(
    onDismissRequest: () -> Unit,
    onSelection: (LtChatData) -> Unit
) {
    // Keyed on Unit, this runs once when the sheet enters composition, not on every recomposition.
    LaunchedEffect(Unit) { AnalyticsEvents.logEvent2("text_win", "act" to "imp") }
    val messages = remember { textItems }
    BottomSheetLayout(
        dismissOnBack = true,
        expandFully = false,
        onBackgroundClick = onDismissRequest,
    ) {
        val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
        val myModifier = Modifier.throttleClicksIfEnabled()
            .fillMaxWidth().height(247.dp)
            .noIndicationClickable { }
        TintedSurface(
            bgColor = Color(0xFF1F1F1F),
            modifier = myModifier,
            shape = shape,
            clipContent = true,
        ) {
            // MessageListContent returns content that is then invoked with this scope as its
            // receiver.
            MessageListContent(messages, onSelection)(this)
        }
    }
}
