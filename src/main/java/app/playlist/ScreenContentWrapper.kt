/*
 * Composable body that renders one PlaylistItem for uiPlaylist with onItemClick. It passes the
 * captured changed flags with bit 1 set through RecomposeScopeImplKt.e and ignores its own int
 * argument.
 */
package app.playlist

import androidx.compose.runtime.Composer

class ScreenContentWrapper(
    private val uiPlaylist: UIPlaylist,
    private val onItemClick: (UIPlaylist) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        PlaylistItem(
            uiPlaylist,
            onItemClick,
            p1,
            androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1),
        )
    }
}
