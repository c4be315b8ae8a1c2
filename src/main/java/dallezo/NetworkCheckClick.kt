/*
 * Runs onConfirm only when a network is available. Otherwise it shows the no-network toast and
 * reports a failed click. The click event is logged in both cases.
 */
package dallezo

import app.compose.getLocalizedString as getDefaultString
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import com.raldanor.musicplayer.R

class NetworkCheckClick(private val onConfirm: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        if (NetworkMonitor.isNetworkAvailable()) {
            onConfirm()
        } else {
            toast(getDefaultString(R.string.no_network), true)
            AnalyticsEvents.reportAction("click2page_fail", null, "friend", "nonet")
        }
        AnalyticsEvents.logEvent(
            "listen_together_win",
            "act" to "click",
            "type" to "friend"
        )
    }
}
