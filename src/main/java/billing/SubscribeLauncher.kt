/*
 * Starts SubscribeActivity from the tracked current activity, with the caller's tag as extra_from.
 * With no current activity it simply returns, and launch exceptions are swallowed.
 */
package billing

import android.content.Intent
import app.compose.NavigationHelper
import app.util.ActivityTracker
import com.raldanor.billing.ui.SubscribeActivity

object SubscribeLauncher {

    const val DEFAULT_FLAG = 0x00
    private val navController = NavigationHelper.navController

    fun launchSubscribe(from: String) {
        val activity = ActivityTracker.currentActivity ?: return
        runCatching {
            val intent = Intent(activity, SubscribeActivity::class.java).apply {
                putExtra("extra_from", from)
            }
            activity.startActivity(intent)
        }
    }

}
