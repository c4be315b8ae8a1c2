package dallezo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.compose.noIndicationClickable
import app.dallezo.LtChatData
import app.dallezo.ReactionConfig

/*
 * The shared pieces the listen-together chat sheets (LtChatTextBottomSheet, LtChatEmojiBottomSheet) call by these
 * names: the sheet frame, its tinted surface, the pull-down handle and the reaction lists of ReactionConfig.
 */

/** The quick text replies of the text chat sheet. */
val textItems: List<LtChatData>
    get() = ReactionConfig.getTextItems()

/** The emojis of the emoji chat sheet. */
fun emojiItems(): List<LtChatData> = ReactionConfig.getEmojiItems()

/** A text reply's string: text items keep their string id in [LtChatData.resId]. */
val LtChatData.textRes: Int
    get() = resId

/**
 * A bottom sheet over a dimmed screen: [content] sits at the bottom, a tap outside it dismisses ([onDismissRequest],
 * or [onBackgroundClick] in the text sheet's form), and so does Back when [dismissOnBack]. A solid background hides
 * the screen behind instead of dimming it.
 */
@Composable
fun BottomSheetLayout(
    isDraggable: Boolean = true,
    isSolidBackground: Boolean = false,
    onDismissRequest: () -> Unit = {},
    dismissOnBack: Boolean = false,
    expandFully: Boolean = false,
    onBackgroundClick: () -> Unit = onDismissRequest,
    content: @Composable ColumnScope.() -> Unit
) {
    BackHandler(enabled = dismissOnBack, onBack = onBackgroundClick)
    Box(
        Modifier
            .fillMaxSize()
            .background(if (isSolidBackground) Color.Black else Color(0xCC000000))
            .noIndicationClickable(onClick = onBackgroundClick)
    ) {
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth(), content = content)
    }
}

/** A surface of one flat colour ([color], or [bgColor] in the text sheet's form) in [shape]; its content is clipped to the shape when [clipContent]. */
@Composable
fun TintedSurface(
    color: Color = Color.Transparent,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(0.dp),
    clipContent: Boolean = false,
    bgColor: Color = color,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier.background(bgColor, shape).let { if (clipContent) it.clip(shape) else it },
        content = content
    )
}

/** The handle at the top of a sheet that shows it can be pulled down. */
@Composable
fun ColumnScope.drawPullDown() {
    Box(
        Modifier
            .align(Alignment.CenterHorizontally)
            .padding(top = 8.dp)
            .size(width = 36.dp, height = 4.dp)
            .background(Color(0x66FFFFFF), RoundedCornerShape(2.dp))
    )
}

/** The text sheet's name for the handle. */
@Composable
fun ColumnScope.drawPanel() = drawPullDown()

/** The emoji sheet's grid (themedBackgroundContent) composed in the surface. */
@Composable
fun BoxScope.ThemedBackgroundContent(
    state: LazyGridState,
    emojis: List<LtChatData>,
    onEmojiClick: (LtChatData) -> Unit
) = themedBackgroundContent(state, emojis, onEmojiClick)(this)
