/*
 * Flips the boolean state, reading its current value through SearchLocalContent.readBooleanState,
 * then logs a "click_history_more" search analytics event.
 */
package app.home

import app.util.AnalyticsEvents
import androidx.compose.runtime.MutableState

internal class ToggleHistoryMoreAction(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        state.value = !SearchLocalContent.readBooleanState(state)
        AnalyticsEvents.search("click_history_more")
    }
}
