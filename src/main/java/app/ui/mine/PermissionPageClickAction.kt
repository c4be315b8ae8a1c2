package app.ui.mine

import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents
import app.util.DeviceSettings

/**
 * Marks the permission page as opened, opens the device setting and logs the click.
 */
class PermissionPageClickAction(private val permissionPage: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        // The flag is set first, then the battery optimisation request is made and the click is
        // logged.
        permissionPage.value = true
        DeviceSettings.requestIgnoreBatteryOptimizations()
        AnalyticsEvents.logPermissionEvent("permission_page_click", source = "background")
    }
}
