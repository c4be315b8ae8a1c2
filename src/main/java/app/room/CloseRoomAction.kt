/*
 * No-argument callback that forwards roomState to CreateRoomFlow.Click.onCreateClick.
 */
package app.room

internal class CloseRoomAction constructor(val roomState: CreateRoomViewModel) : Function0<Unit> {
    override fun invoke() {
        CreateRoomFlow.Click.onCreateClick(roomState)
    }
}
