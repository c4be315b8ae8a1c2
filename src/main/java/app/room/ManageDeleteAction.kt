/*
 * Callable that raises the shared delete-dialog flag and then logs a listening-room analytics
 * event.
 */
package app.room

import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents

class ManageDeleteAction(
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = true
        AnalyticsEvents.logEvent2("listening_room", "act" to "manage_delete")
    }
}
