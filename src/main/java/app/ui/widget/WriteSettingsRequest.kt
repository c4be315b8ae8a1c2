/*
 * Click handler for setting a ringtone that first checks the write-settings permission. With it,
 * onGranted runs at once with DragEvent.DragTap.INSTANCE. Without it on API 23 or later,
 * settingsLauncher opens the system screen for this app's write-settings permission and
 * permissionState becomes true. If that launch throws, or on older API levels, a toast is shown
 * and onFallback runs instead. Every path logs a ringtoneset event first, with the branch taken as
 * its second value.
 */
package app.ui.widget

import ads2.OpenAdHelper
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import app.util.AnalyticsEvents
import common.ToastHelper
import app.context.AppContext
import app.dallezo.WriteSettingsChecker
import app.compose.getLocalizedString

class WriteSettingsRequest(
    val onGranted: (DragEvent) -> Unit,
    val settingsLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Intent, ActivityResult>,
    val permissionState: androidx.compose.runtime.MutableState<Boolean>,
    val onFallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (WriteSettingsChecker.hasWriteSettingsPermission()) {
            AnalyticsEvents.ringtoneAction("ringtoneset_win_click", "has_per")
            onGranted.invoke(DragEvent.DragTap.INSTANCE)
            return
        }
        AnalyticsEvents.ringtoneAction("ringtoneset_win_click", "no_per")
        // The manage-write-settings screen and its permission exist only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // runCatching turns a throwing launch, such as when no activity handles the intent,
            // into a result. That result decides whether the fallback runs.
            val result = runCatching {
                val context: Context = AppContext.getAppContext()
                settingsLauncher.launch(
                    Intent(
                        "android.settings.action.MANAGE_WRITE_SETTINGS",
                        Uri.parse("package:" + context.packageName)
                    )
                )
                // Set only after launch returns without throwing, so a failed launch leaves this
                // flag and permissionState unchanged.
                OpenAdHelper.skipNextForeground = true
                permissionState.value = true
            }
            if (result.exceptionOrNull() != null) {
                AnalyticsEvents.ringtoneAction("ringtoneset_fail", "no_activity")
                ToastHelper.toast(getLocalizedString(2131952759), true)
                onFallback.invoke()
                return
            }
        } else {
            AnalyticsEvents.ringtoneAction("ringtoneset_fail", "sdk_version")
            ToastHelper.toast(getLocalizedString(2131952759), true)
            onFallback.invoke()
            return
        }
    }
}
