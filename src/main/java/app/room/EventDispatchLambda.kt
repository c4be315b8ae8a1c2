/*
 * Turns a given song into a RemoveSelectSongs event and sends it to EditRoomViewModel.
 */
package app.room

import app.music.ui.UIAudioInfo

class EventDispatchLambda(val vm: EditRoomViewModel) : Function1<UIAudioInfo, Unit> {
    override fun invoke(info: UIAudioInfo) {
        vm.handleAction(CreateRoomEvent.RemoveSelectSongs(info))
    }
}
