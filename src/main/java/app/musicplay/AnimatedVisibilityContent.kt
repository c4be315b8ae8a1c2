/*
 * Compose content lambda that draws TwoLineLyricsView from the view model's lyricsState, using the
 * composer it is handed.
 */
package app.musicplay

import androidx.compose.runtime.Composer
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel as LyricsViewModel
import app.music.ui.TwoLineLyricsView

internal class AnimatedVisibilityContent(
    private val lyricsViewModel: LyricsViewModel,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * The content scope argument is not read; changed must be a Number and composer a Composer or
     * null, or the casts throw.
     */
    override fun invoke(contentScope: Any?, composer: Any?, changed: Any?) {
        (changed as Number).toInt()
        TwoLineLyricsView(lyricsViewModel.lyricsState, 0, composer as Composer?, 8, 2)
    }
}
