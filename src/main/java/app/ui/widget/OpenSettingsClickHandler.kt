/*
 * Handles taps on clickable text by logging the tapped offset. When the lookup on that offset with
 * the "go_to_setting" tag gives a non-null value, it opens the system Settings screen and logs an
 * analytics action.
 */
package app.ui.widget

import app.util.AnalyticsEvents
import android.content.Intent
import android.provider.Settings
import app.context.AppContext
import app.compose.logWithTag

class OpenSettingsClickHandler(
    private val annotatedText: androidx.compose.ui.text.AnnotatedString
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        offset.toString().logWithTag("ClickableText")
        kotlin.collections.CollectionsKt.H0(annotatedText.b(offset, offset, "go_to_setting"))?.let {
            // A failure to start Settings is swallowed, and the analytics action below is logged
            // either way.
            runCatching {
                val appContext = AppContext.getContext()
                val intent = Intent(Settings.ACTION_SETTINGS)
                // The flag lets the intent start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appContext.startActivity(intent)
            }
            AnalyticsEvents.logAction("nonet_win_set")
        }
    }
}
