/*
 * Draws a dark rounded bubble holding two tappable icons, with a downward arrow tail beneath it,
 * floating above the anchor that hosts the popup. Each icon tap calls its own callback. Outside
 * taps and back presses go to onDismissRequest through Popup. An icon tap does not close the
 * popup, so the caller must stop composing it. The position provider's dp constants and the
 * bubble's fixed size must change together, or the bubble stops sitting centered over the anchor.
 */
package com.raldanor.musicplayer.ui.music.play.dallezo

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

import app.util4.AppUtils
import app.compose.rippleClickable
import com.raldanor.musicplayer.R

import app.util.AnalyticsEvents

/**
 * Popup shown above its anchor with entries for text chat and emoji chat.
 */
@Composable
fun DalleZoChatEntrancePopup(
    onShowTextChatDialog: () -> Unit,
    onShowEmojiChatDialog: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Keyed on Unit, so the event is logged once each time the popup enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        AnalyticsEvents.logEvent("reaction_btn", "act" to "click")
    }

    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            // The measured popupContentSize is ignored, so the offset depends only on the anchor
            // bounds and fixed dp values. If the anchor is narrower than 118 dp, the x term goes
            // negative and the bubble overhangs the anchor's left edge. For example, a 100 px
            // anchor at left 50 with density 2 gives 50 + (100 - 236) / 2 = -18.
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // The 118 and 53 dp here are tied to the bubble below: x is the anchor's left edge
                // plus half the gap between anchor width and the 118 dp row. For example, a 300 px
                // anchor at left 0 and density 2 gives (300 - 236) / 2 = 32. y places the popup top
                // 53 dp above the anchor top.
                return IntOffset(
                    anchorBounds.left + (anchorBounds.right - anchorBounds.left - AppUtils.dpToPx(118)) / 2,
                    anchorBounds.top - AppUtils.dpToPx(53)
                )
            }
        },
        onDismissRequest = onDismissRequest,
    ) {
        // Centering horizontally keeps the arrow under the bubble's middle, which the offset above
        // aligns with the anchor's center.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 51 dp height equals each icon's 13 dp top and bottom padding plus its 25 dp
            // size.
            Row(
                modifier = Modifier
                    .width(118.dp)
                    .height(51.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF1F1F1F)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before size and rippleClickable, so only the 25 dp icon itself
                // takes taps and shows the ripple.
                Image(
                    painter = painterResource(id = R.drawable.icon_lt_chat_entrance),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 17.dp, vertical = 13.dp)
                        .size(25.dp)
                        .rippleClickable { onShowTextChatDialog() }
                )

                // A 1 dp wide, 32 dp tall divider in low-alpha white separates the two icons.
                Spacer(
                    modifier = Modifier
                        .size(width = 1.dp, height = 32.dp)
                        .background(
                            Color(0x1AFFFFFF)
                        )
                )

                // This icon uses the same sizing and tap area as the text icon, but calls the
                // emoji callback.
                Image(
                    painter = painterResource(id = R.drawable.icon_lt_emoji_entrance),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 17.dp, vertical = 13.dp)
                        .size(25.dp)
                        .rippleClickable { onShowEmojiChatDialog() }
                )
            }

            // The tint matches the bubble's background, so the arrow reads as the bubble's tail.
            Image(
                painter = painterResource(id = R.drawable.icon_search_online_guide_arrow),
                contentDescription = null,
                modifier = Modifier,
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(Color(0xFF1F1F1F))
            )
        }
    }
}
