/*
 * Adapts a Composer lambda to AddToPlaylistLayout by forwarding the stored view model, sheet host,
 * content and cover callback. The stored changed flags, with the lowest bit set, go through
 * updateChangedFlags, and the incoming i is ignored.
 */
package app.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class PlaylistEditPageHost(
    val viewModel: AddToPlaylistViewModel,
    val sheetHost: BottomSheetHost,
    val content: Function2<Composer, Int, Unit>,
    val onCoverChange: Function1<String, Unit>,
    val changed: Int
): Function2<Composer, Int, Unit> {

    override fun invoke(c: Composer, i: Int) {
        AddToPlaylistLayout(viewModel, sheetHost, content, onCoverChange,c, updateChangedFlags(changed or 1))
    }
}
