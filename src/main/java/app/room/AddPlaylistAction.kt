/*
 * Click handler that asks the room history view model to open the add-to-playlist dialog for one
 * history entry, then logs an add_playlist event from room_history.
 */
package app.room

import app.util.AnalyticsEvents

internal class AddPlaylistAction(
    private val roomViewModel: RoomPlayHistoryViewModel,
    private val historyViewModel: RoomSearchData,
) :
    Function0<Unit> {
    override fun invoke() {
        roomViewModel.dispatch(
            RoomPlayHistoryAction.ShowAddPlaylistDialog(
                open = true,
                item = historyViewModel,
            )
        )
        AnalyticsEvents.instance.logEventWithParams(
            eventName = "add_playlist",
            from = "room_history",
        )
    }
}
