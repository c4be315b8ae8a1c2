/*
 * Applies song additions and removals to the shared add-to-playlist view model state, then empties
 * the playlist through clearPlaylist. Both methods act only when the state's room name differs
 * from the caller's and syncing is on.
 */
package app.playlist

import com.raldanor.ta.database.entity.audio.AudioInfo

class AudioSelectionEditor(
    viewModel: AddToPlaylistItemViewModel
) : PlaylistSongActions {

    private val state: BaseAddToPlaylistItemPageViewModel = viewModel

    override fun removeSongs(sourceRoomName: String?, vararg songs: AudioInfo) {

        // When the names match or syncing is off, the call returns without touching the audio list
        // or the playlist.
        val roomChanged = state.roomName != sourceRoomName &&
                state.isSyncing

        if (!roomChanged) {
            return
        }

        val removedItems = songs.toList()

        state.audioInfos.removeAll(removedItems)

        state.clearPlaylist()
    }

    override fun addSongs(sourceRoomName: String?, vararg songs: AudioInfo) {

        val roomChanged = state.roomName != sourceRoomName &&
                state.isSyncing

        if (roomChanged) {
            val unique =
                songs.toList().filterNot {
                    state.audioInfos.contains(it)
                }

            state.audioInfos.addAll(unique)

            state.clearPlaylist()
        }
    }
}
