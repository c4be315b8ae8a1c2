/*
 * Draws a song-info row for one audio item and sends song updates to a GuideDownloadHandler built
 * on the view model.
 */
package app.musicplay

import androidx.compose.runtime.Composer
import app.ui.widget.SongInfoRow
import com.raldanor.ta.database.entity.audio.AudioInfo

class AudioInfoComposable(
    private val audioInfo: AudioInfo,
    private val viewModel: MusicPlayViewModel
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, sum: Int) {
        // With sum 2 and a skipping composer it jumps to the group end; sum 3 (3 and 0xb is 3)
        // draws the row again.
        if ((sum and 0x0000000b) != 0x00000002 || !composer.skipping) {
            SongInfoRow(
                audioInfo,
                onSongUpdated = GuideDownloadHandler(viewModel),
                composer = composer, changedInstance = 8
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
