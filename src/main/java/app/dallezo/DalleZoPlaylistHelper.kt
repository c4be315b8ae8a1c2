/*
 * Keeps the local play queue in step with a room playlist held on a server, in both directions. To
 * pull, fetchRoomPlaylist downloads the room's entries, removes duplicates, sorts them and maps
 * each to a local or online MusicPlayInfo; updatePlaylist then orders that list and installs it in
 * PlayQueueManager. To push, toDalleZoAudioInfo converts queue items to the server form, and
 * uploadPlaylist or uploadChanges send them through uploadPlaylistData, which keeps an unsent
 * batch until a call succeeds. The editingPlaylist and pendingSync flags hold back pulls during
 * editing, and roomFetchFailed tells updatePlaylist to keep the current queue after a failed
 * fetch.
 */
package app.dallezo

import app.activityresult.IntCompareUtil
import app.config.DalleZoConfig
import app.config5.AppInfo
import datamanager.AudioDataManager
import app.intent2.toMusicPlayInfo
import app.music.MusicController
import app.player.PlayQueueManager
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.ws.DirectMessage
import app.ws.WsController
import com.google.gson.Gson
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.utils.DalleZoAudioInfo
import com.raldanor.musicplayer.utils.DalleZoUpdate
import com.raldanor.musicplayer.utils.DalleZoUpload
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

class DalleZoPlaylistHelper {

    companion object {
        fun getPlaylist(): List<MusicPlayInfo> {
            return MusicController.getRoomFlow().value
        }

        /**
         * Any exception thrown while reading or searching the list yields null instead of
         * propagating.
         */
        fun findByMd5(md5: String): MusicPlayInfo? {
            return kotlin.runCatching { getPlaylist().find { it.md5 == md5 } }.getOrNull()
        }
    }

    // The room list as the instance calls read it (DalleZoManager.roomRepo.getPlaylist()).
    fun getPlaylist(): List<MusicPlayInfo> = Companion.getPlaylist()

    fun findByMd5(md5: String): MusicPlayInfo? = Companion.findByMd5(md5)

    /** The room this helper serves; DalleZoManager.release clears it. */
    var roomInfo: Any? = null

    /**
     * Batch that has not yet been accepted by the server; uploadPlaylistData clears it only after
     * a successful response.
     */
    private var upload: DalleZoUpload? = null
    private var editingPlaylist: Boolean = false
    /**
     * Set when a sync is requested while editingPlaylist is true; setEditingPlaylist(false) runs
     * the deferred sync.
     */
    private var pendingSync = false
    /**
     * Written by fetchRoomPlaylist and read by updatePlaylist right after, so an empty result
     * caused by an exception is not treated as an empty room.
     */
    private var roomFetchFailed = false
    private val TYPE_SONG = 1
    private val TYPE_ROOM = 2

    /**
     * 更新播放模式
     */
    suspend fun updatePlayMode(value: String?) {

        // Only 1, 2 or 3 are acted on; a null, non-numeric or out-of-range value skips straight to
        // the sync below.
        value?.toIntOrNull()?.let {
            it.takeIf { it in listOf(1, 2, 3) }?.let {
                if (it != PlaybackHelper.getPlayMode()) {
                    MusicController.showPlayError(it)
                }
            }
        }
        if (this.editingPlaylist) {
            this.pendingSync = true
        } else {
            updatePlaylist()
        }
    }

    /**
     * 拉取房间歌单并转换为播放列表
     */
    suspend fun fetchRoomPlaylist(deviceId: String, roomId: String?): List<MusicPlayInfo> {
        // A null room id returns an empty list without setting roomFetchFailed, so updatePlaylist
        // will install an empty queue.
        val roomId = roomId ?: return emptyList()
        val yyMusicList = try {
            DalleZoManager.getApi().listRoomPlaylist(deviceId, roomId).data?.list
        } catch (e: Throwable) {
            this.roomFetchFailed = true
            null
        }
        // distinctBy keeps the first entry per md5 in server order, before sorting.
        val sortedList = yyMusicList?.distinctBy { it.md5 }?.sortedWith(DalleZoAudioInfoComparator())
        val musicList = AudioDataManager.getPreviousAudioLiveData().value ?: listOf<AudioInfo>()
        if (sortedList == null) return emptyList()
        val playList = mutableListOf<MusicPlayInfo>()
        sortedList.forEach {
            var musicPlayer: MusicPlayInfo? = null
            // Entries with a null or empty md5 are dropped.
            if (!it.md5.isNullOrEmpty()) {
                // A type 0 entry is resolved to local audio by md5; if no local match exists it
                // falls through to the online branch below.
                if (it.type == 0) { //本地audio redirect
                    musicList.find { localMusic ->
                        localMusic.md5 == it.md5
                    }?.toMusicPlayInfo()?.let { localPlayInfo->
                        localPlayInfo.idx = it.idx ?: 0
                        musicPlayer = localPlayInfo
                    }
                }
                if (musicPlayer == null) {
                    // For any type other than TYPE_SONG and TYPE_ROOM this random id and path are
                    // kept, so the id differs on every fetch.
                    var id = "online_together_${UUID.randomUUID()}"
                    var path = "musoio://${it.md5}"
                    when (it.type) {
                        TYPE_SONG -> {
                            id = "online_room_${it.md5}"
                            path ="https://online/1${it.md5}" // 在线音乐
                        }

                        TYPE_ROOM -> {
                            id = "online_room_${it.md5}"
                            var audioId = try {
                                JSONObject(it.ext ?: "")
                                    .optString("room_id")
                            } catch (e: Throwable) {
                                null
                            }
                            // A TYPE_ROOM entry whose ext is not JSON or has no room_id is skipped
                            // entirely.
                            if (audioId.isNullOrEmpty()) return@forEach
                            // The id is embedded before the room id so toDalleZoAudioInfo can
                            // strip it again and recover the room id.
                            path ="https://online/2${id}${audioId}"
                        }
                    }
                    musicPlayer = MusicPlayInfo(
                        id = id,
                        artist = it.singer ?: "",
                        path = path,
                        title = it.song_name ?: "",
                        cover = it.song_cover ?: "",
                        md5 = it.md5 ?: "",
                        duration = it.duration ?: 0L,
                        idx = it.idx ?: 0
                    )
                }
            }

            musicPlayer?.let { item ->
                playList.add(item)
            }

        }
        return playList
    }

    fun setEditingPlaylist(value: Boolean) {
        if (value) {
            this.editingPlaylist = true
        } else {
            this.editingPlaylist = false
            if (this.pendingSync) {
                this.pendingSync = false
                // The deferred sync runs on the IO dispatcher because this method is not
                // suspending.
                AppScopes.getScope().launch(Dispatchers.IO) {
                    updatePlaylist()
                }
            }
        }
    }

    fun toDalleZoAudioInfo(at: Int, musicInfo: MusicPlayInfo): DalleZoAudioInfo? {
        // Items that are local videos, widget music, converted video, longer than durationLimit or
        // lacking an md5 are not uploaded.
        if (musicInfo.isLocalVideo() || musicInfo.isWidgetMusic() || musicInfo.isLocalConvertVideo() || musicInfo.duration > this.durationLimit || musicInfo.md5.isEmpty()) {
            return null
        }
        var type = 0
        var ext = ""
        if (musicInfo.path.startsWith("https://online/1")) {
            type = TYPE_SONG
        } else if (musicInfo.path.startsWith("https://online/2")) {
            type = TYPE_ROOM
            ext = "{\"room_id\":\"${musicInfo.path.removePrefix("https://online/2").removePrefix(musicInfo.id)}\"}"
        }
        val cover = if (musicInfo.cover.startsWith("http")) {
            musicInfo.cover
        } else {
            ""
        }
        // An idx of -1 is replaced by (at + 1) * 10000, so position 2 gets 30000; uploadChanges
        // always passes 0, giving 10000.
        val item = DalleZoAudioInfo(
            null, musicInfo.title, cover, musicInfo.md5.removePrefix("rm_"), type, musicInfo.artist, musicInfo.duration, if (musicInfo.idx != -1) musicInfo.idx else (at + 1) * 10000, ext
        )
        return item
    }

    suspend fun uploadChanges(insert: List<MusicPlayInfo>?, remove: List<String>?, update: List<DalleZoUpdate>?) {
        val roomId = DalleZoManager.getRoomId() ?: return

        // Items that toDalleZoAudioInfo rejects are left out of the insert list.
        val insertValue = insert?.mapNotNull { item -> this.toDalleZoAudioInfo(0, item) }
        this.uploadPlaylistData(AppInfo.getDeviceId(), roomId, DalleZoUpload(insertValue, remove, update))
    }

    suspend fun updatePlaylist() {
        this.roomFetchFailed = false
        var musicList = this.fetchRoomPlaylist(AppInfo.getDeviceId(), DalleZoManager.getRoomId())
        // After a failed fetch the current queue is kept rather than replaced by an empty list.
        if (this.roomFetchFailed) return
        // In play mode 3 the list keeps the fetch order; in every other mode it is ordered by idx.
        if(PlaybackHelper.getPlayMode() != 3) {
            musicList = musicList.sortedWith(IdxComparator()) //按照idx排序
        }
        val playInfo = MusicController.getPlayInfoFlow().value
        // If the playing item is not in the new list, a FETCH_PLAY_INFO message asks for the
        // current play info.
        if(playInfo != null && musicList.indexOfFirst { it.id == playInfo.id } == -1) {
            WsController.send(DirectMessage.FETCH_PLAY_INFO, "") //列表缺歌同步
        }
        PlayQueueManager.getInstance().setAudioList(musicList, true)
    }

    suspend fun uploadPlaylistData(deviceId: String, roomId: String, segment: DalleZoUpload): Pair<Boolean, String> {
        // Combines the new segment, through merge, with any batch kept from an earlier
        // unsuccessful call, so those changes are sent again.
        this.upload = segment.merge(this.upload)
        val pair = try {
            val data = Gson().toJson(this.upload)
            val response = DalleZoManager.getApi().updateLtRoom(deviceId, roomId, data)
            Pair(response.isSuccess(), "upload playlist error: ${response.status}-${response.msg}")
        } catch (e: Throwable) {
            Pair(false, "upload playlist error: exception")
        }
        if (pair.first) {
            this.upload = null
        }
        return pair
    }

    /**
     * blockDurationMin converted to milliseconds, e.g. 10 minutes gives 600000.
     */
    private val durationLimit by lazy { DalleZoConfig().blockDurationMin * 60 * 1000 }

    suspend fun uploadPlaylist(deviceId: String, roomId: String): List<MusicPlayInfo> {
        val playList = mutableListOf<MusicPlayInfo>()
        // Duplicates by md5 are removed before positions are assigned, so at counts only the
        // remaining items.
        var playlist = MusicController.getPlayList().distinctBy { it.md5 }
        val value = playlist.mapIndexedNotNull { at, it ->
            val item = this.toDalleZoAudioInfo(at, it)
            item?.let { pair ->
                it.idx = item.idx ?: 0
                playList.add(it)
            }

            item
        }
        // Reports a failure event when nothing qualified for upload and sends no request.
        if (value.isEmpty()) {
            AnalyticsEvents.reportAction("click2page_fail", null, "friend", "playlist null: no music")
            return emptyList()
        }

        val upload = DalleZoUpload(value)
        val (success,error) = this.uploadPlaylistData(deviceId, roomId, upload)
        return if (success) {
            playList
        } else {
            AnalyticsEvents.reportAction("click2page_fail", null, "friend", error)
            emptyList()
        }
    }

    /**
     * Orders by idx through IntCompareUtil.compare and is used by updatePlaylist.
     */
    class IdxComparator : Comparator<MusicPlayInfo> {
        override fun compare(o1: MusicPlayInfo, o2: MusicPlayInfo): Int {
            return IntCompareUtil.compare(o1.idx, o2.idx)
        }
    }
}
