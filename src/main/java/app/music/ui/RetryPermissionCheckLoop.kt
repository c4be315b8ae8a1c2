/*
 * Checks for the overlay permission every 500 ms, up to 20 times (about 10 seconds). On a grant,
 * it calls requestPermissionThen and then cancels the given scope.
 */
package app.music.ui

import app.util.DeviceSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

suspend fun RetryPermissionCheckLoop(
    scope: CoroutineScope,
    onFinished: () -> Unit,
    title: String,
    showToast: Boolean
) {
    repeat(20) {
        delay(500)
        if (DeviceSettings.hasOverlayPermission()) {
            requestPermissionThen(title, onFinished, showToast)
            scope.cancel(null)
        }
    }
}
