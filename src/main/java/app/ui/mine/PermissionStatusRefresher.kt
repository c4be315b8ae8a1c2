/*
 * Waits one second, then rechecks whether battery optimization is ignored and stores the result.
 * If a request was pending, it clears the flag and logs success or failure once.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents
import app.util.DeviceSettings

suspend fun PermissionStatusRefresher(hasPermissionState: MutableState<Boolean>, isRequestingPermissionState: MutableState<Boolean>) {
    kotlinx.coroutines.delay(1000)
    hasPermissionState.value = DeviceSettings.isBatteryOptimizationIgnored()
    if (isRequestingPermissionState.value) {
        isRequestingPermissionState.value = false
        AnalyticsEvents.permissionAction(if (hasPermissionState.value) "background_success" else "background_fail")
    }
}
