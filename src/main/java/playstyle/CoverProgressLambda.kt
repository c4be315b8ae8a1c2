/*
 * A callback taking a path and a progress value. It stores the progress in the view's coverState
 * only when the path is this track's, and ignores reports about other files.
 */
package playstyle

import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.playstyle.PlayFullCoverView

class CoverProgressLambda(
    private val info: MusicPlayInfo,
    private val view: PlayFullCoverView
) : Function2<String, Int, Unit> {

    override fun invoke(path: String, progress: Int) {
        if (path == info.path) {
            view.coverState = progress
        }
    }
}
