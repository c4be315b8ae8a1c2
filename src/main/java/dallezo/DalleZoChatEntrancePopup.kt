/*
 * Shows a small dark bubble above an anchor with two icon buttons. One button opens a text chat
 * dialog and the other an emoji chat dialog. A tinted arrow below the bubble points down at the
 * anchor. A click analytics event is logged when the popup enters composition, and button clicks
 * and dismissal are passed straight to the caller's callbacks.
 */
package dallezo

import app.util.AnalyticsEvents
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import com.raldanor.musicplayer.R
import app.compose.dpIntToPx
import app.compose.rippleClickable

/**
 * Holds no visibility state of its own, so hiding the popup is up to the caller, for example from
 * onDismissRequest.
 */
@Composable
fun DalleZoChatEntrancePopup(
    onShowTextChatDialog: Function0<Unit>,
    onShowEmojiChatDialog: Function0<Unit>,
    onDismissRequest: Function0<Unit>,
) {
    // Keyed on Unit, so the event is logged once each time the popup enters composition, not on
    // every recomposition; showing it again logs again.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent("reaction_btn", "act" to "click")
    }

    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            // Centers the popup horizontally on the anchor and places it 53dp above the anchor's top.
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // The 118 must match the row's 118.dp width. For example, a 300px-wide anchor at
                // density 2 gives its left plus (300 - 236) / 2 = 32. Any anchor narrower than
                // 118dp gives an x left of the anchor's left.
                val centeredX = anchorBounds.left + (anchorBounds.right - anchorBounds.left - dpIntToPx(118)) / 2
                val bottomOffset = dpIntToPx(53)
                // windowSize and popupContentSize are not consulted, so an anchor within 53dp of
                // the window top yields a negative y offset.
                return IntOffset(centeredX, anchorBounds.top - bottomOffset)
            }
        },
        onDismissRequest = onDismissRequest,
    ) {
        // Centers the arrow image horizontally under the fixed-width row.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The 51dp height equals one icon's 25dp plus 13dp of padding above and below it.
            Row(
                modifier = Modifier
                    .width(118.dp)
                    .height(51.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF1F1F20)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Padding comes before size and rippleClickable, so the ripple and touch target
                // cover only the 25dp icon and not its padding; clicking does not dismiss the
                // popup here.
                val clickableModifier = Modifier
                    .padding(horizontal = 17.dp, vertical = 13.dp)
                    .size(25.dp)
                    .rippleClickable(onClick = { onShowTextChatDialog() })
                Image(
                    painter = painterResource(R.drawable.icon_lt_chat_entrance),
                    contentDescription = null,
                    modifier = clickableModifier,
                )
                // A 1dp by 32dp translucent white divider that separates the two icons.
                Spacer(modifier = Modifier.size(1.dp, 32.dp).background(Color(0x1AFFFFFF)))
                val emojiModifier = Modifier
                    .padding(horizontal = 17.dp, vertical = 13.dp)
                    .size(25.dp)
                    .rippleClickable(onClick = { onShowEmojiChatDialog() })
                Image(
                    painter = painterResource(R.drawable.icon_lt_emoji_entrance),
                    contentDescription = null,
                    modifier = emojiModifier,
                )
            }
            // Tinted with the row's background color so the arrow reads as the bubble's tail
            // pointing at the anchor.
            Image(
                painter = painterResource(R.drawable.icon_search_online_guide_arrow),
                contentDescription = null,
                modifier = Modifier,
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(Color(0xFF1F1F20)),
            )
        }
    }
}
