/*
 * Compose restart lambda that re-runs SongInfo with the captured view model and the composer
 * passed in.
 */
package app.musicplay

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class PlayPageComposeWrapper(
    private val viewModel: MusicPlayViewModel,
    private val flags: Int
) : (Any?, Any?) -> Unit {
    /**
     * flags or 1 sets the lowest bit before updateChangedFlags, e.g. flags 6 becomes 7.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        (p2 as Number).toInt()
        // re-invokes SongInfo with updated change flags
        SongInfo(viewModel, p1 as Composer?, updateChangedFlags(flags or 1))
    }
}
