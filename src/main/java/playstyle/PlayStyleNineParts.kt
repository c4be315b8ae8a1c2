package playstyle

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.showImage
import app.dallezo.PlayerThemes
import app.music.MusicController
import app.music.ui.PlayingViewState
import app.musicplay.MusicPlayViewModel
import coil.transform.Transformation
import com.raldanor.musicplayer.entity.MusicPlayInfo

/*
 * What style 9's cover carousel (PlayStyleNineWidgetKt.kt) uses under its own names.
 */

/** The play queue the carousel pages through (the player's song list). */
val MusicPlayViewModel.playInfoChannel: List<MusicPlayInfo>
    get() = songList

/** The playing song's index in the queue (-1 with none). */
val PlayingViewState.count: Int
    get() = playingIndex

/** [index] wrapped into 0 until [size] both ways (-1 is the last, size is the first). */
fun loopIndex(index: Int, size: Int): Int = ((index % size) + size) % size

/** A gap in a column taking [weight] of the height that is left. */
@Composable
fun ColumnScope.RowWeightedSpacer(weight: Float) = Spacer(Modifier.weight(weight))

/** A cover picture ([data]) filling [modifier], [placeholder] while it loads, edited by [transformation]. */
@Composable
fun RoomCoverBox(
    data: String,
    modifier: Modifier,
    placeholder: Int,
    crossfade: Boolean = true,
    transformation: Transformation? = null,
) = showImage(
    data, ContentScale.Crop, modifier, modifier, placeholder = placeholder, transformation = transformation,
    crossfade = crossfade
)

/** Style 9's play/pause button: its theme's "pause" picture while [resumeOrPause] says it plays, else "play"; a tap toggles. */
@Composable
fun ResumeOrPauseButton(resumeOrPause: () -> Boolean) {
    val files = remember { PlayerThemes.buildThemeFiles(9) }
    showImage(
        files[if (resumeOrPause()) "pause" else "play"].orEmpty(), ContentScale.Fit,
        Modifier.size(64.dp).clickable { MusicController.togglePlay() }
    )
}
