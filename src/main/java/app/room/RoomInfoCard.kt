/*
 * Renders one room as a composable card body: a column with drawPullDown at the top, a row with
 * the room cover and title, then two XXEditClick rows for edit and delete. Each call takes a
 * BoxScope, a Composer and an Int, and either emits that column or skips the whole group. Edit
 * sends roomInfo to onEdit through EditRoomClick, and delete passes deleteDialogState to a
 * remembered ManageDeleteAction.
 */
package app.room

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.compose.VerticalSpacer
import app.widget.drawPullDown
import app.compose.showImage
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlin.jvm.internal.Lambda

/**
 * [房间信息]卡片
 */
class RoomInfoCard(
    val deleteDialogState: MutableState<Boolean>,
    val roomInfo: RoomInfo,
    val onEdit: (RoomInfo) -> Unit,
) : Lambda<Unit>(3), Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        boxScope: BoxScope,
        composer: Composer,
        it: Int,
    ) {
        // The content is emitted unless both the Int flag test and composer.skipping allow
        // skipping, so a forced recomposition always redraws the card.
        if (it and 0x51 != 16 || composer.skipping.not()) {
            Column(
                Modifier,
                Arrangement.Top,
                Alignment.Start,
            ) {
                drawPullDown(alignCenter = true)

                Row(
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth(),
                    Arrangement.Start,
                    Alignment.CenterVertically,
                ) {
                    // The image is sized to 68dp before the clip, so the 8dp rounded corners cut
                    // the whole square image.
                    roomInfo.cover.showImage(
                        modifier = Modifier
                            .size(68.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        placeholder = -1,
                        tint = composer.currentTextStyle.tint,
                        crossfade = false,
                    )
                    VerticalSpacer(8.dp)
                    // weight(1f) gives the title whatever width the Row has left after the image
                    // and spacer, so a long title wraps to at most three lines and then ends in an
                    // ellipsis.
                    Text(
                        text = roomInfo.title,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp, end = 6.dp),
                        color = composer.currentAdStyle.textColor,
                        fontSize = 16.sp,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }

                VerticalSpacer(24.dp)
                // A new EditRoomClick is built on every invocation, holding the current onEdit and
                // roomInfo.
                XXEditClick(
                    iconRes = R.drawable.icon_music_edit,
                    nameRes = R.string.edit,
                    onClick = EditRoomClick(
                        onEdit,
                        roomInfo
                    )
                )

                VerticalSpacer(8.dp)
                // remember has no keys here, so the first ManageDeleteAction stays in use even if
                // a later call passes a different deleteDialogState.
                XXEditClick(
                    iconRes = R.drawable.icon_delete,
                    nameRes = R.string.delete,
                    onClick = remember { ManageDeleteAction(deleteDialogState) },
                )
            }
        } else {
            // Skipping keeps the content already emitted for this group without rebuilding it.
            composer.skipToGroupEnd()
        }
    }
}
