/*
 * Handles an Inactive event by setting the shared Boolean state to false, ignoring the event
 * itself.
 */
package playstyle

import androidx.compose.runtime.MutableState
import events.status.change.Inactive
import kotlin.jvm.internal.Lambda

class SetFlagFalseAction(val flag: MutableState<Boolean>) :
    Lambda<Unit>(1), (Inactive) -> Unit {
    override fun invoke(event: Inactive) {
        flag.value = false
    }
}
