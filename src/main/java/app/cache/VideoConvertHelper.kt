/*
 * Reads converted-video audio rows from the cache-URL DAO and exposes them as a shared StateFlow
 * or as library songs. refreshList loads in the background and publishes to listFlow.
 * queryVideoConvertInfoList reads on the caller's thread. Both rely on the row mapping in
 * toAudioInfo.
 */
package app.cache

import app.database.entity.MusicFileInfo
import app.util.AppScopes
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object VideoConvertHelper {
    /**
     * 数据库中读取的最新列表，首次使用时创建
     */
    private val listFlowLazy = lazy { MutableStateFlow<List<MusicFileInfo>?>(null) }
    val listFlow by listFlowLazy

    /**
     * Loads on the IO dispatcher in the app scope and replaces the flow value, so collectors see
     * null until the first refresh finishes.
     */
    fun refreshList() {
        AppScopes.getScope().launch(Dispatchers.IO) {
            //触发重新加载列表
            @Suppress("UNCHECKED_CAST")
            listFlow.value = BaseDatabase.instance.cacheUrlDao().getAllVideoConvertInfo() as List<MusicFileInfo>
        }
    }

    fun MusicFileInfo.toAudioInfo(): AudioInfo {
        val audioInfo = AudioInfo()
        audioInfo.audioId = this.id
        val title = this.title
        audioInfo.title = title
        audioInfo.songName = title
        audioInfo.artist = this.artist
        audioInfo.album = this.album
        audioInfo.durationTime = this.modifyTime
        audioInfo.isLoadDetail = true
        audioInfo.path = this.path
        audioInfo.userSongName = this.userTitle
        audioInfo.userArtist = this.userArtist
        audioInfo.userAlbum = this.userAlbum
        audioInfo.userSongCover = this.userCover
        audioInfo.md5 = this.md5
        audioInfo.insertTime = this.fileSize
        return audioInfo
    }

    /** The audio converted from videos with the given ids, as library songs. */
    fun queryVideoConvertInfoList(ids: List<String>): List<AudioInfo> {
        @Suppress("UNCHECKED_CAST")
        val all = BaseDatabase.instance.cacheUrlDao().getAllVideoConvertInfo() as List<MusicFileInfo>
        // Keeps the stored order, not the order of ids, and drops ids with no matching row.
        return all.filter { it.id in ids }.map { it.toAudioInfo() }
    }
}
