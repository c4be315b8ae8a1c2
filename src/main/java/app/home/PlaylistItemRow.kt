/*
 * Draws one row of the lazy list of selected videos: a cover image, the title, and a close button
 * that removes the item. The row's index selects its data from the view model's convertTasks. The
 * changed flags decide whether the row is rebuilt or skipped.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.RoomCover
import app.compose.rippleClickable
import app.permission.DisabledPainterIcon
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.currentTextStyle as themeColors
import app.theme.themeDrawables
import com.raldanor.musicplayer.R

class PlaylistItemRow(
    private val viewModel: VideoListViewModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        composer: Composer,
        p4: Int
    ) {
        // Marks whether the item index changed since the last composition.
        val flags = if (p4 and 112 == 0) {
            // For example, p4 = 0 with an unchanged index gives 16, and one that changed gives 32.
            p4 or
            if (!composer.changed(p2)) 16 else 32
        } else p4
        // With flags 144 (p4 = 128, index unchanged) the row may be skipped; with flags 16, 16 and
        // 721 is 16, not 144, so it is rebuilt.
        if (flags and 721 != 144 || !composer.skipping) {
            // The row's data is read again on each rebuild, so it follows changes in convertTasks
            // at that index.
            val playlistData = viewModel.convertTasks[p2]
            // Cover is 50dp with 4dp rounded corners. The title takes the remaining width through
            // weight(1f) and is cut off after two lines. The 36dp close box gets an 18dp ripple
            // and, when clicked, dispatches DeleteSelectFile for this item through
            // ItemClickAction.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = 6.dp)
                    .padding(start = 16.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    RoomCover(
                        path = playlistData.path,
                        modifier = Modifier.size(50.dp).clip(RoundedCornerShape(4.dp)),
                        placeholder = themeDrawables(composer).defaultCover,
                        composer = composer,
                        changed = 0
                    )
                    Text(
                        text = playlistData.title,
                        modifier = Modifier.padding(horizontal = 8.dp).weight(1f),
                        color = themeColors(composer).textPrimary,
                        fontSize = 12.sp,
                        fontFamily = appFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Box(
                        modifier = Modifier.size(36.dp)
                            .rippleClickable(18.dp, onClick = ItemClickAction(viewModel, playlistData)),
                        contentAlignment = Alignment.Center,
                        content = {
                            DisabledPainterIcon(
                                painter = painterResource(id = R.drawable.icon_dialog_close),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                composer = composer,
                                changed = 440
                            )
                        }
                    )
                }
            )
        } else {
            // A skipped row keeps its previous content, including its old click action.
            composer.skipToGroupEnd()
        }

    }

}
