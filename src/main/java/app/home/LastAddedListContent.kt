/*
 * Holds a single shared composable lambda that shows the music list page for the last-added
 * playlist.
 */
package app.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.music.ui.MusicListPage
import app.music.ui.PlaylistType

object LastAddedListContent {
    /**
     * The fixed key and the shared object give one stable lambda instance, reused on each access.
     */
    val lastAddedListComposable = composableLambdaInstance(283081887, false, LastAddedListLambda)
    private object LastAddedListLambda : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            p2: Composer,
            p3: Int
        ) {
            // The page is composed unless the changed bits say nothing changed and the composer is
            // skipping; then the whole group is skipped.
            if (p3 and 81 != 16 || !p2.skipping) {
                MusicListPage(
                    playType = PlaylistType.LastAddedList,
                    composer = p2,
                    changed = 6
                )
            } else {
                p2.skipToGroupEnd()
            }

        }

    }
}
