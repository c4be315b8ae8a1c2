/*
 * Wraps PlaylistItemsContent as a (Composer, Int) function, so Compose can run it again later with
 * the captured scope, sort state and songs.
 */
package app.playlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.sort.PlaylistSortState
import com.raldanor.ta.database.entity.audio.AudioInfo

class PlaylistEditContentLambda(
    private val scope: ColumnScope,
    private val sortState: PlaylistSortState,
    private val songs: List<AudioInfo>,
    private val flags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored, and the stored flags are passed on with their lowest
        // bit set.
        val updatedFlags = updateChangedFlags(flags or 1)
        PlaylistItemsContent(scope, sortState, songs, composer, updatedFlags)
    }
}
