/*
 * Click handler that opens the listening room detail page for one history entry, marked as from
 * listening_history_page.
 */
package app.room

import app.intent2.HomePagerRouter

internal class HistoryPageReporter(private val viewModel: RoomSearchData) :
    Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.navigateToListeningRoomDetail(
            roomInfo = viewModel.toRoomInfo(),
            from = "listening_history_page"
        )
    }
}
