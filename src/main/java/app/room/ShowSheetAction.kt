/*
 * Click handler that dispatches a ClickItem action for one history entry to the room history view
 * model.
 */
package app.room

internal class ShowSheetAction(
    private val roomViewModel: RoomPlayHistoryViewModel,
    private val historyViewModel: RoomSearchData,
) :
    Function0<Unit> {
    override fun invoke() {
        roomViewModel.dispatch(RoomPlayHistoryAction.ClickItem(historyViewModel))
    }
}
