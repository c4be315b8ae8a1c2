/*
 * Handles the merge dialog's answer. Either branch clears syncPending, which hides
 * GuideMergeDialog, then starts the integrate or overwrite coroutine on IO in the app scope and
 * logs a matching analytics event. The event is logged right after the launch, before the work
 * finishes.
 */
package syncplaylist

import app.compose.logDebug
import app.util.AnalyticsEvents
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GuideMergeResultHandler : (Boolean) -> Unit {
    override fun invoke(integrate: Boolean) {
        logDebug("showGuideMergeDialog integrate:$integrate", "sync_LaunchedSyncPlaylist")
        if (integrate) {
            SyncPlaylistLauncher.syncPending.value = false
            AppScopes.scope.launch(Dispatchers.IO) {
                launchIntegrateWayCoroutine()
            }
            AnalyticsEvents.instance.logEvent("login_integrate")
        } else {
            SyncPlaylistLauncher.syncPending.value = false
            AppScopes.scope.launch(Dispatchers.IO) {
                launchOverWriteWayCoroutine()
            }
            AnalyticsEvents.instance.logEvent("login_integrate_no")
        }
    }
}
