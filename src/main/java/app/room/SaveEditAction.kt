/*
 * Confirms the room edit through EditRoomViewModel, then logs the save action to analytics.
 */
package app.room

import app.util.AnalyticsEvents

class SaveEditAction(val vm: EditRoomViewModel) : Function0<Unit> {
    override fun invoke() {
        vm.handleAction(CreateRoomEvent.Confirmed)
        AnalyticsEvents.logEvent2("listening_room", "act" to "manage_edit_save")
    }
}
