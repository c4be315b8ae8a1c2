/*
 * When invoked, sets the given share state to true and then logs a share analytics event.
 */
package dallezo

import app.util.AnalyticsEvents
import androidx.compose.runtime.MutableState

internal class MarkSharedAndReport(
    private val shareState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        shareState.value = true
        AnalyticsEvents.logEvent("together_report", "act" to "share")
    }
}
