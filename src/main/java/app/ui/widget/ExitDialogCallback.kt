/*
 * Handles the result of the exit dialog. It always clears isSettingsOpen. On confirm it marks
 * DalleZoManager as syncing, switches to music mode if connected, and exits the room with 1.
 * Either choice is logged as "exit" or "cancel".
 */
package app.ui.widget

import app.intent2.PlayerUiState
import app.dallezo.DalleZoManager
import app.util.AnalyticsEvents

object ExitDialogCallback : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        PlayerUiState.isSettingsOpen.value = false
        if(confirm) {
            DalleZoManager.instance.isSyncing = true
            if (DalleZoManager.instance.isConnected()) {
                PlayerUiState.setMusicMode(true)
            }
            DalleZoManager.instance.exitRoom(1)
        }
        AnalyticsEvents.instance.logEvent2("listen_together_change_list", Pair("act", "click"), Pair("type", if(confirm) "exit" else "cancel"))
    }
}
