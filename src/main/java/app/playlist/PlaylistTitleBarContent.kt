/*
 * Draws the localized "save" text in a playlist title bar, styled with the current theme's text
 * colour. A click runs ConfirmPlaylistAction, which saves the sort order and navigates away.
 */
package app.playlist

import com.raldanor.musicplayer.R
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ads.packInt
import app.ads.stringResource
import app.compose.rippleClickable
import media.SortField
import app.theme.currentTextStyle
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo

private class PlaylistTitleBarContent(
    val title: String,
    val playlistState: MutableState<Playlist?>,
    val audioList: MutableItemList<AudioInfo>,
    val selectionState: MutableState<SortField>,
    val loadingState: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The body is skipped only when the changed flags masked with 0x51 equal 0x10 and the
        // composer reports it may skip. Every other combination composes the text again.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val saveText = stringResource(R.string.title_save, composer)
            val fontSize = 18.packInt
            val color = currentTextStyle(composer).textColor
            // 仅在 title 变化时重新创建点击回调
            val onClick = remember(title) {
                ConfirmPlaylistAction(
                    playlistState,
                    audioList,
                    selectionState,
                    loadingState,
                    title
                )
            }
            // Kept to one line and ellipsized, with padding applied after the clickable modifier
            // so the padded area is clickable too.
            Text(
                text = saveText,
                modifier = Modifier.rippleClickable (
                    onClick = onClick
                ).padding(horizontal = 16.dp, vertical = 8.dp),
                color = color,
                fontSize = fontSize,
                fontWeight = androidx.compose.ui.text.font.FontWeight.h,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
