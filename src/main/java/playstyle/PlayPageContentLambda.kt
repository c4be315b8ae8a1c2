/*
 * Builds the composable content for one pager page of a song.
 */
package playstyle

import androidx.compose.runtime.Composable
import com.raldanor.musicplayer.entity.MusicPlayInfo

fun playPageContentLambda(
    song: MusicPlayInfo,
    state: FullCoverAdapter,
    index: Int
): @Composable () -> Unit = {
    PlayFullScreenItem(
        playInfo = song,
        coverCallback = state.coverCallback,
        bottomAdHeight = state.bottomAdHeight
    ) {
        // Read on each call, so it reports whether this page's index matches the current index at
        // that moment.
        state.currentIndex.value == index
    }
}
