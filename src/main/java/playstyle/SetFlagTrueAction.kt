/*
 * Handles an Active event by setting the shared Boolean state to true, ignoring the event itself.
 */
package playstyle

import androidx.compose.runtime.MutableState
import events.status.change.Active
import kotlin.jvm.internal.Lambda

class SetFlagTrueAction(val flag: MutableState<Boolean>) : Lambda<Unit>(1), (Active) -> Unit {
    override fun invoke(event: Active) {
        flag.value = true
    }
}
