/*
 * On API 23 or newer, requests battery-optimization exemption and logs the click; older versions
 * skip both. The callback always receives true.
 */
package app.music.ui

import android.os.Build
import app.util.AnalyticsEvents
import app.util.DeviceSettings

class BackgroundPlayClick(
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= 23) {
            DeviceSettings.requestIgnoreBatteryOptimizations()
            AnalyticsEvents.logNamedEvent("background_play_win_click")
        }
        callback.invoke(true)
    }
}
