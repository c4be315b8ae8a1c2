/*
 * Two theme-coloured composables for the song list's screen. PositionLayout is a circular button
 * pinned to the bottom-end corner of the enclosing Box. It dims while the list scrolls and passes
 * taps to onClick. RoomCard stacks one tappable row per entry of the view model's roomCardInfo,
 * and each row opens that room's detail page through the home pager router with the source
 * "room_card". Both read their colours from currentTextStyle on every recomposition, and they
 * share no other state. Because PositionLayout extends BoxScope, it can only be called inside a
 * Box.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.RemoteImage
import app.intent2.HomePagerRouter
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

/**
 * The locate button over the all-songs list: scrolls to the playing song. It fades while the list
 * scrolls.
 */
@Composable
fun BoxScope.PositionLayout(scrolling: Boolean, onClick: () -> Unit) {
    val colors = currentTextStyle()
    // Modifier order matters here: the padding comes before size, so the 40dp circle sits 16dp
    // from the end and 96dp from the bottom. Clip comes before background and clickable, so both
    // the fill and the click indication follow the circle. Alpha covers the whole button, so while
    // scrolling the icon also drops to 0.4.
    Box(
        Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 16.dp, bottom = 96.dp)
            .alpha(if (scrolling) 0.4f else 1f)
            .size(40.dp)
            .clip(CircleShape)
            .background(colors.dialogBackgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The rotation turns the icon 90 degrees clockwise. With no contentDescription,
        // accessibility services get no label for the button.
        Image(
            painterResource(R.drawable.icon_right_fill_arrow),
            contentDescription = null,
            modifier = Modifier.size(16.dp).rotate(90f),
            colorFilter = ColorFilter.tint(colors.mainColor)
        )
    }
}

/** The listening-room cards under the songs: each opens its room's song list. */
@Composable
fun RoomCard(viewModel: MusicListViewModel) {
    val colors = currentTextStyle()
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // Rows follow the order of roomCardInfo, with 8dp between neighbouring cards (4dp above
        // plus 4dp below). An empty list still leaves a column 16dp tall from its vertical
        // padding.
        viewModel.roomCardInfo.forEach { room ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colors.backgroundColorSecond)
                    .clickable { HomePagerRouter.navigateToListeningRoomDetail(room, "room_card") }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RemoteImage(room.cover, Modifier.size(40.dp).clip(RoundedCornerShape(4.dp)), placeholderRes = R.drawable.icon_music_default)
                Spacer(Modifier.size(12.dp))
                // The title is cut to a single line, and overflow keeps the default clipping.
                Text(room.title, color = colors.textColorPrimary, fontSize = 14.sp, maxLines = 1)
            }
        }
    }
}
