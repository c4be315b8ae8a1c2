/*
 * Click handler that opens the system settings screen, then calls setNeedReload and logs a
 * no_net_set event.
 */
package newsdetail

import android.content.Intent
import android.provider.Settings
import app.context.AppContext
import app.util.AnalyticsEvents

class OpenSettingsAction(val setNeedReload: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Any exception, such as a failed startActivity, is swallowed, and then neither
        // setNeedReload nor the event runs.
        runCatching {
            val context = AppContext.getAppContext()
            val intent = Intent(Settings.ACTION_SETTINGS).apply {
                // The application context is not an activity, so the activity has to start in a
                // new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            setNeedReload()
            AnalyticsEvents.logEvent(
                "music_news",
                Pair("act", "no_net_set"),
                Pair("from", "news_detail")
            )
        }
    }
}
