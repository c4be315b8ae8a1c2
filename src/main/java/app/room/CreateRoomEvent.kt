/*
 * Closed set of create-room events: showing or hiding the song-selection page and notice dialog,
 * plain dismiss, confirm and retry signals, page setup from a RoomInfo, and song-selection
 * changes.
 */
package app.room

import app.music.ui.UIAudioInfo
import com.raldanor.musicplayer.ui.room.RoomInfo

sealed class CreateRoomEvent {

    data class ShowSelectSongPage(val show: Boolean) : CreateRoomEvent()

    data class ShowNoticeDialog(val show: Boolean) : CreateRoomEvent()

    internal object Dismissed : CreateRoomEvent()

    internal object Confirmed : CreateRoomEvent()

    internal object Retry : CreateRoomEvent()

    data class InitPage(val roomInfo: RoomInfo) : CreateRoomEvent()

    data class RemoveSelectSongs(val info: UIAudioInfo) : CreateRoomEvent()

    /**
     * Carries the whole new selection list, whereas RemoveSelectSongs names a single song.
     */
    data class UpdateSelectSongs(val selectSongs: List<UIAudioInfo>): CreateRoomEvent()
}
