/*
 * Shows a rewarded-ad dialog for the widget action, records the widget start time when the result
 * is positive, and then dismisses.
 */
package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.compose.getLocalizedString
import app.config.WidgetConfig
import app.dallezo.AppPrefs
import app.util.toast
import com.raldanor.musicplayer.R

@Composable
fun DismissibleDialog(onDismiss: () -> Unit) {
    // Keyed on onDismiss, so the lambda is rebuilt only when that callback changes.
    val onComplete = remember(onDismiss) {
        { value: Int ->
            if (value > 0) {
                AppPrefs.startUseWidgetTime = System.currentTimeMillis()
                // Only a result of 1 also shows the validity-days toast; a result of 2 records the
                // time silently.
                if (value == 1) {
                    toast(String.format(getLocalizedString(R.string.get_max_notice_tip, WidgetConfig().useValidityDay)), true)
                }
            }
            // Dismissal happens for every result, including 0 or negative ones.
            onDismiss()
            Unit
        }
    }
    RewardAdDialog(
        from = "widget_action",
        titleRes = R.string.rewarded_video_mylockscreen_timer,
        onDismiss = onComplete
    )
}
