/*
 * Keeps listening-room songs in the music DAO. It caches audio info, copies covers between the
 * audio-info and room-music rows, records per-room play counts and converts stored rows back into
 * library songs. Every call goes through dao, which is fetched again from BaseDatabase.instance on
 * each access.
 */
package app.cache

import app.dao.MusicDao
import app.database.entity.CacheUrl
import app.database.entity.RoomMusicInfo
import app.database.entity.RoomMusicPlayHistory
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo

object RoomMusicDbHelper {
    val dao: MusicDao
        get() = BaseDatabase.instance.videoInfoDao()
    /**
     * Always inserts the audio info first. Then, only when that info carries a cover and the
     * stored room song with the same id has none, it writes the cover into the room song. Returns
     * true only in that case: an empty stored cover plus a new cover gives true, while a filled
     * stored cover gives false.
     */
    fun saveIfNeeded(audio: CacheUrl): Boolean {
        dao.insertAudioInfo(audio)
        var isNeedChange = false
        val cover = audio.cover
        if (cover.isNotEmpty()) {
            val info = dao.findRoomMusic(audio.id)
            if (info != null && info.cover.isEmpty()) {
                dao.updateRoomInfo(audio.id,  cover)
                isNeedChange = true
            }
        }
        return isNeedChange

    }
    /**
     * Does nothing for null or non-room items. Before inserting, an empty cover is filled from the
     * stored audio info with the same id, if one exists.
     */
    fun markRoomMusicFilled(item: MusicPlayInfo?) {
        item?.also {
            if (item.isRoomMusic()) {
                dao.apply {
                    val item = toRoomMusicEntity(item).apply {
                        if (cover.isEmpty()) {
                            val res = findAudioInfo(id)
                            if (res != null) {
                                cover = res.cover
                            }
                        }
                    }
                    insertRoomMusic(item)
                }

            }
        }
    }
    fun recordRoomPlay(musicPlay: MusicPlayInfo, roomId: String) {
        if (musicPlay.isRoomMusic()) {
            dao.apply {
                insertRoomMusic(toRoomMusicEntity(musicPlay))
                val prevHistory = findRoomMusicPlayHistory(musicPlay.id, roomId)
                // The play count grows from the stored history for this song and room: a stored
                // count of 3 gives 4, and no stored row gives 1.
                var playCount = if (prevHistory != null) prevHistory.playCount + 1 else 1
                val newHistory = RoomMusicPlayHistory(musicPlay.id, roomId, System.currentTimeMillis(), playCount)
                insertRoomMusicPlayHistory(newHistory)
            }
        }
    }

    fun toRoomMusicEntity(item: MusicPlayInfo) = RoomMusicInfo(
        item.id,
        item.title,
        item.artist,
        "8",
        item.cover,
        item.path,
        item.duration
    )

    /**
     * The stored listening-room songs of the given ids as library songs (the audio config's online
     * song source); ids without a stored row are left out.
     */
    fun queryRoomMusicInfoList(ids: List<String>): List<AudioInfo> = ids.mapNotNull { id ->
        dao.findRoomMusic(id)?.let { music ->
            AudioInfo(music.id).apply {
                title = music.title
                songName = music.title
                artist = music.artist
                albumCover = music.cover
                path = music.url
                durationTime = music.duration
                isLoadDetail = true
            }
        }
    }
}
