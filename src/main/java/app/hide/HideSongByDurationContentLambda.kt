/*
 * Holds one FolderInfoCard call as a Composer function so the call can be replayed.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.UIAudioInfo

// 重组时以相同参数重新调用条目
internal class HideSongByDurationContentLambda(
    private val changedFlags: Int,
    private val item: UIAudioInfo
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Each replay sets the lowest bit of the stored flags.
        FolderInfoCard(item = item, composer = composer, changed = updateChangedFlags(changedFlags or 1))
    }
}
