/*
 * Wraps a HistoryList call with all of its arguments captured, so it can be run again later with a
 * new composer.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SelectableListContent(
    private val items: List<String>,
    private val onDismiss: Function0<Unit>,
    private val onCheckedChange: Function1<Boolean, Unit>,
    private val count: Int,
    private val onTextChange: Function1<String, Unit>,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming flags p2 are ignored. The captured changedFlags are reused with bit 0 set
     * through updateChangedFlags, and defaultFlags are passed on unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        HistoryList(
            items = items,
            onDismiss = onDismiss,
            onCheckedChange = onCheckedChange,
            count = count,
            onTextChange = onTextChange,
            composer = p1,
            changed = updateChangedFlags(changedFlags or 0x1),
            default = defaultFlags
        )
    }

}
