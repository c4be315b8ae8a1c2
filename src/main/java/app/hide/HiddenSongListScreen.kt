/*
 * Composable lambda for one folder row: on each invocation it forwards the captured folder, filter
 * and action handler to MusicInfoRow, with flags derived from the stored changed value.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.UiFolderInfo

class HiddenSongListScreen(
    private val folder: UiFolderInfo,
    private val filter: Function1<UiFolderInfo, Boolean>,
    private val onAction: Function1<FolderAction, Unit>,
    private val changed: Int
): Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, unused: Int) {
        val c: Int = updateChangedFlags(changed or 1)
        MusicInfoRow(folder, filter, onAction, composer, c)
        return
    }

}
