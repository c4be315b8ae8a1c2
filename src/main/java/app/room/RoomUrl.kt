package app.room

import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import app.context.AppContext
import app.cache.RoomMusicDbHelper
import app.compose.ifNullOrEmpty
import app.segment.NegativeOneSupplier
import app.segment.SegmentManager

object RoomUrl {

    private val connectivityManager by lazy {
        ContextCompat.getSystemService(AppContext.appContext, ConnectivityManager::class.java)
    }

    suspend fun loadUrl(url: String, id: String): Pair<String?, String?> {
        // For the first online form, only a live cache entry can answer, and a miss gives a null
        // url and a null cover.
        if (url.startsWith("https://online/1")) {
            return getCachedUrl(id) ?: run {
                url.removePrefix("https://online/1")
                null to null
            }
        }
        if (url.startsWith("https://online/2")) {
            return getCachedUrl(id)
                ?: loadOnlineSongs(
                    id,
                    url.removePrefix("https://online/2").removePrefix(id)
                )
        }
        if (url.startsWith("musoio://")) {
            val md5 = url.removePrefix("musoio://")
            val success = SegmentManager.startRequestSegment(md5, 0L)
            if (success) {
                return url to SegmentManager.coverCache.value[md5]?.coverUrl?.ifEmpty(NegativeOneSupplier)
            }
            // When the segment request fails, no url is returned and "-1" is put in the cover
            // slot.
            return null to "-1"
        }
        return url to null
    }

    private suspend fun loadOnlineSongs(roomId: String, url: String): Pair<String?, String?> {
        // An empty playlist address gives empty strings, not nulls, and loads nothing.
        if (url.isEmpty()) {
            return "" to ""
        }
        val list = ListeningRoomRepository.loadUserPlaylist(url)?.list
        list?.forEach {
            ListeningRoomRepository.toMusicPlayInfo(it, url)
        }
        // After each playlist entry has gone through toMusicPlayInfo, the cache is read again, and
        // a miss gives empty strings.
        return getCachedUrl(roomId) ?: ("" to "")
    }

    // Returns the cached url and cover for the id; an expired entry is deleted.
    private fun getCachedUrl(id: String): Pair<String?, String?>? {
        val roomMusicInfo = RoomMusicDbHelper.dao.findAudioInfo(id) ?: return null
        // An invalidTime of zero or less means the entry never expires.
        if (roomMusicInfo.invalidTime > 0 && System.currentTimeMillis() > roomMusicInfo.invalidTime) {
            RoomMusicDbHelper.dao.deleteById(id)
            return null
        }
        return roomMusicInfo.url to roomMusicInfo.cover
    }

    /**
     * An id starting with "online_room_" counts as online whatever its url.
     */
    fun isOnlineRoom(url: String, id: String) = url.startsWith("https://online/1") ||
            url.startsWith("https://online/2") ||
            id.startsWith("online_room_")
}
