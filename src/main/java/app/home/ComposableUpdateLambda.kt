/*
 * Calls SongListItem again with the stored audio info, index and click handler, using the Composer
 * it receives and the stored changed flags with bit 1 set through updateChangedFlags.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.UIAudioInfo

/**
 * 可组合更新 lambda
 */
class ComposableUpdateLambda(
    private val audioInfo: UIAudioInfo,
    private val index: Int,
    private val onClick: (Int) -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        SongListItem(audioInfo, index, onClick, p1, updateChangedFlags(changed or 1))
    }
}
