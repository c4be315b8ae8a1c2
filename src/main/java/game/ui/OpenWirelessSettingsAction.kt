/*
 * Tries to open the wireless settings screen, then always calls the given callback.
 */
package game.ui

import android.content.Intent
import android.provider.Settings
import app.util.ActivityTracker

class OpenWirelessSettingsAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Failures while starting the screen are swallowed, so the callback below still runs.
        runCatching {
            ActivityTracker.getCurrentActivity()?.run {
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
        callback()
    }
}
