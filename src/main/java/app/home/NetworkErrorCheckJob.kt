/*
 * Races connectivity against an eight-second timeout within lc. An IO collector on
 * NetworkMonitor.scope waits for the first connected value, then logs the network type and cancels
 * lc's Job. If that does not happen first, the timeout logs no_net and cancels lc. The collector
 * is a child of lc, so either cancellation also stops it.
 */
package app.home

import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun checkNetworkError(lc: CoroutineScope) {
    val job = lc.coroutineContext[Job]
    lc.launch(Dispatchers.IO) {
        NetworkMonitor.scope.collectLatest { isConnected->
            if (isConnected) {
                val net = when (NetworkMonitor.getNetworkType()) {
                    0 -> "no_net"
                    1 -> "wifi"
                    2 -> "mobile"
                    else -> "unknown"
                }
                AnalyticsEvents.musicNews("no_net_if", "for_you", net)
                job?.cancel(null)
            }
        }
    }

    delay(8000)
    AnalyticsEvents.musicNews("no_net_if", "for_you", "no_net")
    lc.cancel(null)
}
