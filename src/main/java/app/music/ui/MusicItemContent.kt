/*
 * Composable lambda that calls MusicListContent with its captured arguments and ignores the Int it
 * is invoked with. It ORs bit 1 into the stored changed value before passing it through
 * updateChangedFlags, and passes flags on unchanged.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class MusicItemContent(
    private val viewModel: MusicListViewModel,
    private val song: PlaylistSource,
    private val content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit,
    private val changed: Int,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        MusicListContent(
            viewModel,
            song,
            content,
            composer,
            updateChangedFlags(changed or 1),
            flags
        )
    }
}
