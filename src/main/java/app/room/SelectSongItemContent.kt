/*
 * Draws one lazy-list row: caller flags are merged into a dirty mask, and when the mask or
 * composer.j() calls for it, the RoomSearchData at index is shown in a RoomPlaylistPanel. That
 * panel gets a history reporter that can be reused across calls, plus two actions built from the
 * view model and the item; otherwise only composer.B() runs.
 */
package app.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class SelectSongItemContent(
    private val items: List<RoomSearchData>,
    private val callbacks: RoomPlayHistoryViewModel
): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, source: Int, ) {
        var dirty: Int = source
        if (source and 6 == 0) {
            dirty = source or if (composer.J(item)) 4 else 2
        }
        if (source and 48 == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // The else branch is reached only when dirty has bits 2, 16 and 128 set, bit 1 clear, and
        // composer.j() is true; for example, source 0 gives 18 or 0 under mask 147, never 146.
        if (dirty and 147 != 146 || !composer.j()) {
            // An index outside items throws here.
            val info: RoomSearchData = items.get(index)
            // Only the low bits of the dirty flags are passed on for the item
            val itemDirty = dirty and 14
            composer.K(-1115415072)
            composer.K(-1698540824)
            // Since itemDirty is at most 14, 0 xor 48 = 48 > 32 and itemDirty and 48 is 0, so
            // result equals composer.J(info).
            var result = if (itemDirty and 112 xor 48 > 32 && composer.J(info) || itemDirty and 48 == 32) true else false
            var it = composer.v()
            // The value from composer.v() is reused unless result is true or it is Composer.Empty,
            // in which case a new reporter for info is built and passed to composer.p.
            if (result || it === Composer.Empty) {
                it = HistoryPageReporter(info)
                composer.p(it)
            }
            val historyReporter = it as Function0<Unit>
            composer.E()
            // itemDirty shr 3 and 14 is 0 for every itemDirty up to 14, so the panel always
            // receives zero flags.
            RoomPlaylistPanel(
                info,
                historyReporter,
                AddPlaylistAction(callbacks, info),
                ShowSheetAction(callbacks, info),
                composer,
                itemDirty shr 3 and 14,
                0
            )
            composer.E()
        } else {
            composer.B()
        }
        return
    }
}
