/*
 * Restart lambda that calls hideSongItem again for the captured item. It passes the captured flags
 * OR 1 through RecomposeScopeImplKt.e and ignores the incoming changed value.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import app.music.ui.UIAudioInfo

class HideFolderListContent(private val flags: Int, private val item: UIAudioInfo) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = RecomposeScopeImplKt.e(flags or 1)
        hideSongItem(item, composer, updatedFlags)
    }
}
