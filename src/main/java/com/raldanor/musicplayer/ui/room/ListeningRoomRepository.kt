/*
 * Wraps the room web API as a singleton, handling listing, updating, deleting and reporting
 * listening rooms and fetching each room's songs. It converts API items into RoomInfo and
 * MusicPlayInfo. Every request passes the device id as the token. Exceptions and unsuccessful
 * responses become null, an empty list or false. Song lists are kept in memory per room id, and
 * loadingRoomKeys forces a refetch for a room until a non-empty list comes back. Songs prefer a
 * valid local cover file found by md5; otherwise a CacheUrl entry is saved and a placeholder path
 * is returned.
 */
package com.raldanor.musicplayer.ui.room

import kotlinx.coroutines.flow.MutableStateFlow
import app.config5.AppInfo
import app.database.entity.CacheUrl
import com.raldanor.musicplayer.api.BaseResponse
import com.raldanor.musicplayer.api.RoomListItem
import com.raldanor.musicplayer.api.RoomListResponse
import com.raldanor.musicplayer.api.SongListItem
import com.raldanor.musicplayer.api.SongListResponse
import com.raldanor.musicplayer.config.SceneRoomBean
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.util.AppScopes
import app.util.UserBlock
import app.log.FileUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.compose.logDebug
import app.network2.ApiClients
import app.music.MusicPreferences
import app.config3.PublishConfig
import musicplayer.api.RoomApi
import app.cache.RoomMusicDbHelper
import app.config.ListeningRoomConfig
import app.config.SceneListeningRoomConfig
import app.room.PutCacheInfoTask

object ListeningRoomRepository {

    private val apiService: RoomApi by lazy {
        ApiClients.createService(RoomApi::class.java)
    }

    /**
     * Computed once on first use and sent with every API call.
     */
    val authToken: String by lazy {
        AppInfo.getDeviceId()
    }

    /**
     * Keyed by room id; loadRoomSongs writes it and stores only non-empty lists.
     */
    private val songListCache = mutableMapOf<String, List<MusicPlayInfo>>()
    /**
     * Room ids in this set skip the cache lookup in loadRoomSongs; a key is removed only after a
     * non-empty fetch for that room.
     */
    val loadingRoomKeys = mutableSetOf<String>()
    val pendingKeys = mutableSetOf<String>()
    private val coverPathByMd5 = mutableMapOf<String, String>()

    /**
     * The config is read only when value is first accessed, which sceneRoomInfos does on its own
     * first use.
     */
    val sceneRooms: Lazy<List<SceneRoomBean>> = lazy {
        SceneListeningRoomConfig().rooms
    }

    val sceneRoomInfos by lazy {
        sceneRooms.value.map {
            RoomInfo(
                type = RoomType.User,
                id = it.roomId,
                title = it.name,
                cover = it.coverUrl,
                r_id = it.r_id
            )
        }
    }

    /**
     * Read once from config and sent as the size argument of listRooms.
     */
    private val maxSongCount: Int by lazy {
        ListeningRoomConfig().pageSize
    }

    val currentRoomIdState = MutableStateFlow("")
    val currentRoomNameState = MutableStateFlow("")
    private val _favoriteError = MutableStateFlow<String?>(null)

    init {
        lazy { AppScopes.scope }
    }

    /**
     * Returns null when the item, its song_url or its md5 is missing; the md5 alone forms the id,
     * so the same song in different rooms shares an id.
     */
    fun toMusicPlayInfo(item: SongListItem?, roomId: String): MusicPlayInfo? {
        if (item == null) return null
        val url = item.song_url ?: return null
        val md5 = item.md5 ?: return null
        // A recorded path counts only if it is non-empty and FileUtils.isValidFile accepts it;
        // otherwise coverPath becomes empty.
        val coverPath = coverPathByMd5[md5]?.takeIf {
            it.isNotEmpty() && FileUtils.isValidFile(it)
        }.orEmpty()
        val id = "online_room_$md5"
        val cover: String
        val path: String
        if (coverPath.isEmpty()) {
            // A null song_cover gives an empty cover rather than the suffix alone.
            cover = item.song_cover?.plus("customcover") ?: ""
            // The entry expires 10 * 60 * 60 * 1000 = 36,000,000 ms, that is ten hours, after
            // creation.
            val cacheUrl = CacheUrl(
                id = id,
                url = url,
                cover = cover,
                invalidTime = System.currentTimeMillis() + 10 * 60 * 60 * 1000L
            )
            // The background task starts only when saveIfNeeded reports true and a last playlist
            // id is set.
            if (RoomMusicDbHelper.saveIfNeeded(cacheUrl)
                && !MusicPreferences.lastPlaylistId.isNullOrEmpty()) {
                MainScope().launch(Dispatchers.IO) { PutCacheInfoTask().run() }
            }
            path = "https://online/2$id$roomId"
        } else {
            // The local file serves as both the play path and the cover.
            path = coverPath
            cover = coverPath
        }
        // A missing name or singer becomes an empty string, and a missing duration becomes 0.
        return MusicPlayInfo(
            id = id,
            md5 = md5,
            path = path,
            title = item.song_name ?: "",
            artist = item.singer ?: "",
            duration = (item.duration ?: 0).toLong(),
            cover = cover
        )
    }

    /**
     * Items without r_item or name are dropped; a missing cover becomes an empty string.
     */
    private fun toRoomInfo(item: RoomListItem?): RoomInfo? {
        if (item == null) return null
        val idx = item.r_item ?: return null
        val name = item.name ?: return null
        return RoomInfo(
            type = RoomType.User,
            id = idx,
            title = name,
            cover = item.cover ?: "",
            naid = item.naid,
            r_id = item.r_id
        )
    }

    /**
     * Returns true only for a successful response; exceptions and failures are logged and give
     * false.
     */
    suspend fun deleteRoom(roomId: String): Boolean {
        val response = try {
            apiService.deleteRoom(authToken, roomId)
        } catch (e: Throwable) {
            logDebug("deleteRoom err:${e}", "listening_room")
            null
        }

        if (response != null && !response.isSuccess()) {
            logDebug("updateRoom fail:" + response.msg, "listening_room")
        }

        return response?.isSuccess() == true
    }

    /**
     * Page and size are sent as strings; any exception or unsuccessful response yields an empty
     * list.
     */
    suspend fun loadMyRoomList(page: Int, size: Int): List<RoomInfo> {
        val response: BaseResponse<RoomListResponse>? = try {
            apiService.listMyRooms(
                authToken,
                page.toString(),
                size.toString()
            )
        } catch (e: Throwable) {
            null
        }

        val data = response?.takeIf { it.isSuccess() }?.data
        if (data != null) {
            return data.list?.mapNotNull { item -> toRoomInfo(item) }.orEmpty()
        } else {
            logDebug("loadMyRoomList err:" + response?.msg, "listening_room")
        }
        return emptyList()
    }

    /**
     * The steps run in order: an empty id returns null, then a cache hit returns a fresh ArrayList
     * so callers cannot change the cached list; only User rooms are fetched, and other types
     * without a cache hit return null.
     */
    suspend fun loadRoomSongs(roomType: RoomType, roomId: String): List<MusicPlayInfo>? {
        if (roomId.isEmpty()) return null

        if (!loadingRoomKeys.contains(roomId)) {
            val cached = songListCache[roomId]
            if (!cached.isNullOrEmpty()) {
                return ArrayList(cached)
            }
        }

        if (roomType != RoomType.User) return null

        val response = loadUserPlaylist(roomId)
        // Online entries share the placeholder path prefix, so they are deduplicated by id
        val songList = response?.list?.mapNotNull { item -> toMusicPlayInfo(item, roomId) }
            ?.distinctBy { if (it.path.startsWith("https://online/2")) it.id else it.path }

        // An empty or null result is neither cached nor clears the loading flag, so the next call
        // fetches again.
        if (!songList.isNullOrEmpty()) {
            songListCache[roomId] = songList
            loadingRoomKeys.remove(roomId)
        }
        return songList
    }

    /**
     * Returns data only when the response succeeded and carries data; otherwise it logs the
     * message, which is null after an exception, and returns null.
     */
    suspend fun loadUserPlaylist(roomId: String): SongListResponse? {
        val response = try {
            apiService.listRoomSongs(
                authToken,
                roomId
            )
        } catch (e: Throwable) {
            null
        }

        if (response?.isSuccess() == true && response.data != null) {
            return response.data
        }
        logDebug("loadUserPlaylist err:" + response?.msg, "listening_room")
        return null
    }

    suspend fun loadUserRoomList(currentRoomId: String?): List<RoomInfo> {
        // Region "1" is sent for blocked users or when roomPickSwitch is on, and "0" otherwise.
        val region = if (UserBlock.isBlockUser() || PublishConfig().roomPickSwitch) "1" else "0"

        val response: BaseResponse<RoomListResponse>? = try {
            apiService.listRooms(
                authToken,
                region,
                maxSongCount,
                currentRoomId
            )
        } catch (e: Throwable) {
            null
        }

        val data = response?.takeIf { it.isSuccess() }?.data
        if (data != null) {
            val list = data.list?.mapNotNull { item -> toRoomInfo(item) } ?: emptyList()
            return list
        } else {
            logDebug("loadUserRoomList err:" + response?.msg, "listening_room")
            return emptyList()
        }
    }

    /**
     * Unlike the other calls, failures here are not logged; any exception or failure simply
     * returns false.
     */
    suspend fun reportRoom(rId: String, roomId: String,
                           reason: String, remark: String): Boolean {

        val response = try {
            apiService.reportRoom(authToken, rId, roomId, reason, remark)
        } catch (e: Throwable) {
            null
        }

        return response?.isSuccess() == true
    }

    /**
     * coverUrl and audit default to empty strings and are sent unchanged.
     */
    suspend fun updateRoom(roomId: String, roomName: String, coverUrl: String = "",
                           audit: String = ""): Boolean {
        val response = try {
            apiService.updateRoom(
                authToken,
                roomId,
                roomName,
                coverUrl,
                audit
            )
        } catch (e: Throwable) {
            logDebug("updateRoom err:$e", "ListeningRoomRepository")
            null
        }

        if (response != null && !response.isSuccess()) {
            logDebug("updateRoom fail:" + response.msg, "ListeningRoomRepository")
        }

        return response?.isSuccess() == true
    }

}
