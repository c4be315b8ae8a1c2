/*
 * Wraps SelectedSongItem with a fixed song and click handler as a two-argument function that
 * ignores its incoming flag argument.
 */
package app.room

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.UIAudioInfo as DorreRixData

class SongItemComposable(val song: DorreRixData, val onClick: Function1<DorreRixData, Unit>, val chnagedFlag: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The stored chnagedFlag with its lowest bit set replaces p2 before the call.
        val p2 = p2.let{ updateChangedFlags(chnagedFlag or 1) }
        SelectedSongItem(song, onClick, p1, p2)
    }
}
