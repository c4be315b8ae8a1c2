/*
 * Opens the device settings and logs nonet_set even if opening fails; as a () -> Unit object it
 * can be passed directly as a button action.
 */
package app.music.ui

import android.content.Intent
import android.provider.Settings
import app.context.AppContext
import app.util.AnalyticsEvents

object NetworkSettingsAction : () -> Unit {

    override fun invoke() {
        runCatching {
            val context = AppContext.getAppContext()
            val intent = Intent(Settings.ACTION_SETTINGS).apply {
                // startActivity from a non-activity context requires this flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        AnalyticsEvents.logEvent(
            name = "nonet_set"
        )
    }
}
