/*
 * Decides what the menu action does for the current track. Widget music does nothing, and the
 * room_details page opens the room share page. Room music shows a toast saying it cannot be
 * downloaded. Any other track fetches more items in the view model's scope.
 */
package app.musicplay

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MusicPlayMenuAction(private val state: MusicPlayViewModel) : () -> Unit {

    override fun invoke() {
        if (state.playInfo?.isWidgetMusic() == true) {
            return
        }
        if (state.pageTag == "room_details") {
            state.handleAction(UiRequest.ShowRoomSharePage(true))
            return
        }
        if (state.playInfo?.isRoomMusic() == true) {
            toast(R.string.can_not_download_room_music_tips.string, true)
        } else {
            // When there is no playInfo, nothing happens.
            state.playInfo?.run {
                val fetch = MoreItemsFetch(this, state)
                state.viewModelScope.launch {
                    fetch()
                }
            }
        }
    }
}
