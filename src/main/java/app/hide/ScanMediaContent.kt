/*
 * Composable lambda that draws HiddenSongHeader with the stored state and callbacks.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.layout.LayoutCoordinates as LayoutInfo

internal class ScanMediaContent(
    private val state: HiddenFilesViewModel,
    private val onLayout: (LayoutInfo) -> Unit,
    private val onMenu: (HideAction) -> Unit,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is not used; the stored flags, with bit 1 set, are passed
        // through updateChangedFlags instead.
        HiddenSongHeader(
            state = state,
            onLayout = onLayout,
            onMenu = onMenu,
            composer = composer,
            changed = updateChangedFlags(flags or 1)
        )
    }
}
