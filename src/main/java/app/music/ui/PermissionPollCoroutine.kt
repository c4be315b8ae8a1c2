/*
 * Polls for overlay permission, then logs two events and reports true to the callback once it is
 * granted.
 */
package app.music.ui

import app.util.AnalyticsEvents
import app.util.DeviceSettings
import kotlinx.coroutines.delay

suspend fun permissionPollCoroutine(hgridCells: (Boolean) -> Unit) {
    var reverseLayout = 0
    // Check up to 20 times, 500 ms apart
    while (!DeviceSettings.hasOverlayPermission() && reverseLayout < 20) {
        reverseLayout += 1
        delay(500L)
    }
    // Checked again because the loop also stops after 20 tries, roughly 10 seconds. If permission
    // is still missing, the callback is never called.
    if (DeviceSettings.hasOverlayPermission()) {
        val firstVisibleItemIndex = AnalyticsEvents
        firstVisibleItemIndex.logEvent("pre_agree_get")
        firstVisibleItemIndex.logSimpleEvent("pre_agree_open")
        hgridCells.invoke(true)
    }
}
