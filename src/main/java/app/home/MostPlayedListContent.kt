/*
 * Keeps one shared composable lambda that shows the music list page for the most-played playlist.
 */
package app.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.music.ui.MusicListPage
import app.music.ui.PlaylistType

object MostPlayedListContent {
    /**
     * Created once with a fixed key, so every reader gets the same instance.
     */
    val mostPlayedListComposable = composableLambdaInstance(1388397201, false, MostPlayedListLambda)
    private object MostPlayedListLambda : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            p3: Int
        ) {
            // Composes the list unless the flags report no change and the composer allows
            // skipping; otherwise it jumps to the group end.
            if (p3 and 81 != 16 || !composer.skipping) {
                MusicListPage(
                    playType = PlaylistType.MostPlayedList,
                    composer = composer,
                    changed = 6
                )
            } else {
                composer.skipToGroupEnd()
            }

        }

    }
}
