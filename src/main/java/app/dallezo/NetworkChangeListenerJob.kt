/*
 * Collects network availability and stops the random match with reason "no net" on each false
 * value.
 */
package app.dallezo

import app.util.NetworkMonitor
import kotlinx.coroutines.flow.collectLatest

object NetworkChangeListenerJob {
    suspend fun run() {
        NetworkMonitor.scope.collectLatest {
            if (it) {
            } else {
                DalleZoRandomMatchManager.stopMatch("no net")
            }
        }
    }

}
