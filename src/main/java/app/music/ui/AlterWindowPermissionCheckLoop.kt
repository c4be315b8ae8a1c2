/*
 * Waits for the overlay (draw over other apps) permission, then either turns on desktop lyrics or
 * leaves the feature disabled. It checks once a second for at most 20 retries.
 */
package app.music.ui

import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.britevia.LyricsDesktopController
import app.settings.BriteViaState
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.util.showToast
import kotlinx.coroutines.delay

suspend fun AlterWindowPermissionCheckLoop(
    onAllowed: () -> Unit
) {
    // Poll for the overlay permission for up to 20 seconds
    var retryCount = 0
    while (!DeviceSettings.hasOverlayPermission() && retryCount < 20) {
        retryCount++
        delay(1000)
    }
    // This check runs again after the loop because the loop also ends when retries run out, so it
    // alone decides between the two outcomes.
    if (DeviceSettings.hasOverlayPermission()) {
        BriteViaState.enabled = true
        LyricsDesktopController.start()
        onAllowed()
        showToast(getLocalizedString(R.string.lib_desktop_lyrics_opened), true)
        AnalyticsEvents.logClickEvent("britevia_click", null, null, null, "1", LyricsDesktopController.statValue, null)
    } else {
        BriteViaState.enabled = false
    }
}
