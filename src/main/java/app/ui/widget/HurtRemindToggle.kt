/*
 * Flips the boolean state and logs a hurt_remind_ignore volume event only when the new value is
 * true.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents

class HurtRemindToggle(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        val newValue = !state.value
        state.value = newValue
        if (state.value) {
            AnalyticsEvents.volume("hurt_remind_ignore", null as String?)
        }
    }
}
