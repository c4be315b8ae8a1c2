/*
 * Builds the content of one reorderable playlist row as a lambda on BoxScope, which the list calls
 * with whether the row is being dragged. While the row is dragged, it animates to the theme's
 * highlight background. It also gains a 16 dp shadow, unless the theme draws a picture behind
 * every page. When the drag ends, both animate back to transparent and 0 dp. Cover, title and
 * artist come from the AudioInfo display helpers. Within the row, only the sort icon carries
 * detectReorder.
 */
package app.playlist

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.burnoutcrew.reorderable.ReorderableState
import org.burnoutcrew.reorderable.detectReorder
import androidx.compose.foundation.Image
import app.compose.RoomCover
import app.compose.WidthSpacer
import app.compose.getDisplayArtist
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.AssertData
import app.theme.currentAdStyle
import app.theme.currentTextStyle

// Row content of a reorderable playlist item: cover, title/subtitle and a drag handle.
fun PlaylistItemRow(
    audioInfo: AudioInfo,
    reorderableState: ReorderableState<*>
): @Composable BoxScope.(isDragging: Boolean) -> Unit = { isDragging ->
    val elevation by animateDpAsState(if (isDragging && !currentAdStyle().shadowDisabled) 16.dp else 0.dp)
    val background by animateColorAsState(if (isDragging) currentTextStyle().highlightBackground else androidx.compose.ui.graphics.Color.Transparent)
    Row(
        modifier = Modifier
            .shadow(elevation)
            .background(background)
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size and clip, so the 16 and 10 dp margins lie outside the rounded
        // 56 dp cover.
        RoomCover(
            coverPath(audioInfo),
            modifier = Modifier
                .padding(start = 16.dp, end = 10.dp)
                .size(56.dp)
                .clip(RoundedCornerShape(currentAdStyle().coverCornerRadius))
        )
        // weight(1f) gives the text column whatever width the cover, spacer and handle leave, so
        // long text narrows here rather than pushing the handle.
        Column(modifier = Modifier.weight(1f)) {
            // The title may wrap to two lines before it ends in an ellipsis, and its 2 dp bottom
            // padding separates it from the artist line.
            Text(
                text = displayTitle(audioInfo),
                modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
                color = currentTextStyle().textPrimary,
                fontSize = 16.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The artist line is held to one line, smaller than the title and in the theme's
            // secondary colour.
            Text(
                text = displaySubtitle(audioInfo),
                modifier = Modifier.fillMaxWidth(),
                color = currentTextStyle().textSecondary,
                fontSize = 14.sp,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // This gap keeps the text column 16 dp from the drag handle.
        WidthSpacer(16.dp)
        // Drag handle
        Image(
            painterResource(R.drawable.icon_sort),
            null,
            Modifier.padding(end = 10.dp).size(40.dp).detectReorder(reorderableState),
            contentScale = androidx.compose.ui.layout.ContentScale.Inside
        )
    }
}

// The row's cover, title and artist line, as the song lists show them.
private fun coverPath(audioInfo: AudioInfo): String = audioInfo.getDisplayPath()

private fun displayTitle(audioInfo: AudioInfo): String = audioInfo.getDisplayTitle()

private fun displaySubtitle(audioInfo: AudioInfo): String = audioInfo.getDisplayArtist()

/** Themes with a picture behind every page draw the dragged row flat. */
private val AssertData.shadowDisabled: Boolean get() = imageBgInAllPage

/**
 * The cover's clip reads its corner radius from the theme's musicListRoundSize.
 */
private val AssertData.coverCornerRadius get() = musicListRoundSize
