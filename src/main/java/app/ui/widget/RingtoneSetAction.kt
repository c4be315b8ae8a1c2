/*
 * Runs when the ringtone option is chosen: if showState is true, it passes DragTap to onSelect
 * only when write-settings permission is granted, and otherwise logs a "no_per" failure and shows
 * a toast.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.compose.getLocalizedString
import app.dallezo.WriteSettingsChecker
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R

class RingtoneSetAction(
    val onSelect: (DragEvent) -> Unit,
    val showState: MutableState<Boolean>,
    val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (showState.value) {
            // “设为铃声”：需要系统权限，缺少时上报失败并提示
            if (WriteSettingsChecker.hasWriteSettingsPermission()) {
                onSelect(DragEvent.DragTap.INSTANCE)
            } else {
                val from = "no_per"
                AnalyticsEvents.ringtoneAction("ringtoneset_fail", from)
                toast(getLocalizedString(R.string.read_and_write_system_settings_permission), true)
            }
        }
        // Cleared on every path, whether or not the action ran.
        showState.value = false
    }
}
