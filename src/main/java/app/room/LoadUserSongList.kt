package app.room

import app.render.toAudioItem
import app.intent2.toAudioInfo
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo

suspend fun EditRoomViewModel.loadUserSongList(roomInfo: RoomInfo) {
    ListeningRoomRepository.loadRoomSongs(roomInfo.type, roomInfo.id)?.let {
        it.forEach { musicPlayInfo ->
            val audioInfo = musicPlayInfo.toAudioInfo().toAudioItem()
            // Appends without clearing, so repeated calls add the songs again.
            originalItems.add(audioInfo)
        }
    }
    // This runs even when loading returns null.
    cacheItems.clear()
    cacheItems.addAll(originalItems)
}
