/*
 * Callback that sends ShowSelectSongPage(false) to roomState, then calls resetSelection on the
 * session.
 */
package app.room

internal class ResetRoomAction constructor(
    val roomState: CreateRoomViewModel,
    val session: SelectSongViewModel
) : Function0<Unit> {
    override fun invoke() {
        roomState.onAction(SongSelectAction.ShowSelectSongPage(false))
        session.resetSelection()
    }
}
