/*
 * When expanded is true, invoking sets it to false and calls AppPrefs.onExpandedClosed. Otherwise
 * it asks the view model to handle ShowPlayFullScreenPage(false).
 */
package playstyle

import app.dallezo.AppPrefs
import app.musicplay.MusicPlayAction
import app.musicplay.MusicPlayViewModel

class PlayStyleToggleAction(
    val expanded: androidx.compose.runtime.MutableState<Boolean>,
    val actionHandler: MusicPlayViewModel,
) : () -> Unit {

    override fun invoke() {
        val expanded = this.expanded
        if (expanded.value) {
            expanded.value = false
            AppPrefs.onExpandedClosed()
        } else {
            this.actionHandler.handleAction(MusicPlayAction.ShowPlayFullScreenPage(false))
        }
    }
}
