package app.room

import app.render.toAudioItem
import app.intent2.toAudioInfo
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditRoomViewModel.loadUserSongList(roomInfo: RoomInfo) {
    val loaded = ListeningRoomRepository.loadRoomSongs(roomInfo.type, roomInfo.id)?.map { it.toAudioInfo().toAudioItem() }
    // The lists are changed on the main thread, where the page reads and edits them.
    withContext(Dispatchers.Main) {
        // Appends without clearing, so repeated calls add the songs again.
        loaded?.let { originalItems.addAll(it) }
        // This runs even when loading returns null.
        cacheItems.clear()
        cacheItems.addAll(originalItems)
    }
}
