/*
 * Holds playlistTopBar's arguments and flag bits, and, as a function of a Composer and an Int,
 * calls playlistTopBar with them.
 */
package app.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ActionButtonContent(
    private val title: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val changedBits: Int,
    private val changedBits2: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments reach playlistTopBar in its own order, not the constructor's.
        playlistTopBar(updateChangedFlags(changedBits or 1), changedBits2, composer, title, onClick, onLongClick, enabled)
    }
}
