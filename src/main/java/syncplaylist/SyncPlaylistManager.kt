/*
 * Keeps a signed-in user's playlists and songs in step with a server through a playlist API
 * service. Each remote call sends the device id and account token, packs songs into a JSON array
 * string, and turns any thrown error into a false, null, "-1" or Error result instead of letting
 * it escape. The higher-level entry points either fetch the server's flat playlist list and hand
 * it to SyncManager.mergeData, or call SyncManager.syncData. After success they store an estimate
 * of the current server time in LoginPreferenceStore.lastPlaylistServerTs. getUserSyncState later
 * compares that stored value with the account's m_ts to decide whether local data is out of date.
 */
package syncplaylist

import account.AccountManager
import account.api.PlaylistApi
import account.login.LoginController
import app.compose.getDisplayArtist
import app.compose.getDisplayTitle
import app.compose.logDebug
import app.compose.logWarning
import app.config5.AppInfo
import app.network2.ApiClients
import app.route.LoginPreferenceStore
import app.sync.SyncManager
import com.raldanor.login.api.AccountInfo
import com.raldanor.login.api.SyncNewPlaylistResponse
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.json.JSONArray
import org.json.JSONObject

object SyncPlaylistManager {

    private const val TAG = "sync_SyncPlaylistManager"

    /**
     * Built once when the object is first used, and shared by every request below.
     */
    private val syncApi = ApiClients.createService(PlaylistApi::class.java)

    /**
     * Converts the local clock to server seconds by adding AccountManager.serverToLocalDiff, with
     * -1 taken to mean the offset is unknown. Example: 1_700_000_000_500 ms gives 1_700_000_000 s,
     * and an offset of 30 stores 1_700_000_030. If one refresh still leaves -1, the stored
     * timestamp stays as it was, so getUserSyncState may report Update again later.
     */
    private suspend fun updateLocalSyncTime() {
        if (AccountManager.serverToLocalDiff == -1L) {
            AccountManager.updateServerToLocalDiff()
        }
        if (AccountManager.serverToLocalDiff == -1L) {
            return
        }
        val currTs = (System.currentTimeMillis() / 1000) + AccountManager.serverToLocalDiff
        LoginPreferenceStore.lastPlaylistServerTs = currTs
        logDebug("updateLocalSyncTime-> currTs:$currTs", TAG)
    }

    /**
     * Has three outcomes that callers must tell apart: the server's pl_item id on success, "" when
     * the server rejects the call or sends no id, and "-1" when the call throws.
     */
    suspend fun newPlaylist(playlistName: String, scene: String): String {
        try {
            logDebug("newPlaylist-> name:$playlistName", TAG)
            val ret = syncApi.createPlaylist(
                AppInfo.deviceId, AccountManager.token, playlistName, scene
            )
            return if (ret.isSuccessWithToken()) {
                val responseJson: SyncNewPlaylistResponse? =
                    ret.data
                responseJson?.pl_item ?: ""
            } else {
                ""
            }
        } catch (t: Throwable) {
            logWarning("newPlaylist-> exp:$t", TAG)
            return "-1"
        }
    }

    /**
     * Returns false both when the server rejects the call and when the call throws, so a failure
     * cannot be told apart by its cause.
     */
    suspend fun deletePlaylist(playlistId: String): Boolean {
        try {
            val ret = syncApi.deletePlaylist(
                AppInfo.deviceId, AccountManager.token, playlistId
            )
            if (ret.isSuccessWithToken()) {
                return true
            }
        } catch (t: Throwable) {
            logWarning("deletePlaylist-> exp:$t", TAG)
            return false
        }
        return false
    }

    /**
     * Each pair is (server playlist id, song), and the whole list goes in one request. An empty
     * list still sends "[]".
     */
    suspend fun addSongs(
        serverPlaylistId: List<Pair<String, AudioInfo>>,
    ): Boolean {
        try {
            val recordSet = JSONArray()
            serverPlaylistId.forEach {
                val meta = it.second
                val set = JSONObject().apply {
                    put("pl_item", it.first)
                    put("name", meta.getDisplayTitle())
                    put("md5", meta.md5)
                    put("singer", meta.getDisplayArtist())
                    // A song with no playlistCrossRef is sent with index 0.
                    put("idx", meta.playlistCrossRef?.playOrder ?: 0)
                    // Reads the type text from extMapInfo. "3" becomes 3, while a non-numeric
                    // value or a missing key falls back to 0.
                    val type = try {
                        meta.extMapInfo["type"]?.toIntOrNull()
                    } catch (t: Throwable) {
                        null
                    }
                    put("type", type ?: 0)
                    // ext is added only when room_id exists, and it is a JSON object serialized to
                    // a string inside the record rather than a nested object.
                    val roomInfo = meta.extMapInfo["room_id"]
                    if (roomInfo != null) {
                        val extJson = JSONObject().apply {
                            put("room_id", roomInfo)
                        }
                        put("ext", extJson.toString())
                    }
                }
                recordSet.put(set)
            }
            logDebug("addSongs-> dataJson:$recordSet", TAG)
            val ret = syncApi.addSongToPlaylist(
                AppInfo.deviceId, AccountManager.token, recordSet.toString()
            )
            if (ret.isSuccessWithToken()) {
                return true
            }
        } catch (t: Throwable) {
            logWarning("addSongs-> exp:$t", TAG)
            return false
        }
        return false
    }

    /**
     * Only pl_item and md5 are sent, so these two fields alone identify which song to remove from
     * which playlist.
     */
    suspend fun deleteSongs(
        serverPlaylistId: List<Pair<String, AudioInfo>>,
    ): Boolean {
        try {
            val recordSet = JSONArray()
            serverPlaylistId.forEach {
                val meta = it.second
                val set = JSONObject().apply {
                    put("pl_item", it.first)
                    put("md5", meta.md5)
                }
                recordSet.put(set)
            }
            logDebug("deleteSongs-> dataJson:$recordSet", TAG)
            val ret = syncApi.deleteSongFromPlaylist(
                AppInfo.deviceId, AccountManager.token, recordSet.toString()
            )
            if (ret.isSuccessWithToken()) {
                return true
            }
        } catch (t: Throwable) {
            logWarning("deleteSongs-> exp:$t", TAG)
            return false
        }
        return false
    }

    /**
     * Return:
     * 1. null: error
     * 2. empty list: no data
     */
    private suspend fun getFlatPlaylist(): List<Playlist>? {
        try {
            val ret = syncApi.listFlatPlaylists(
                AppInfo.deviceId, AccountManager.token
            )
            if (ret.isSuccessWithToken()) {
                // A missing or empty list becomes an empty result, not null, so callers still go
                // on to merge with no server playlists.
                val dataList = ret.data?.list
                if (dataList.isNullOrEmpty()) {
                    return emptyList()
                }
                return dataList.map { it.covertToXMediaPlaylist() }.toMutableList()
            }
        } catch (t: Throwable) {
            logWarning("getFlatPlaylist-> exp:$t", TAG)
            return null
        }
        return null
    }

    /**
     * Sends playlist rows and song rows mixed in one array. Playlist rows carry only pl_item and
     * name, and song rows carry the same fields that addSongs builds. Keep both serializations
     * matching if either one changes.
     */
    suspend fun requestUpdatePlaylistAndSongList(
        playlists: List<Playlist>,
        recordMapList: List<Pair<String, AudioInfo>>,
    ): Boolean {
        try {
            val recordSet = JSONArray()
            // Playlist rows come first, each keyed by its serverId.
            playlists.forEach {
                val set = JSONObject().apply {
                    put("pl_item", it.serverId)
                    put("name", it.name)
                }
                recordSet.put(set)
            }
            recordMapList.forEach {
                val meta = it.second
                val set = JSONObject().apply {
                    put("pl_item", it.first)
                    put("name", meta.getDisplayTitle())
                    put("md5", meta.md5)
                    put("singer", meta.getDisplayArtist())
                    put("idx", meta.playlistCrossRef?.playOrder ?: 0)
                    val type = try {
                        meta.extMapInfo["type"]?.toIntOrNull()
                    } catch (t: Throwable) {
                        null
                    }
                    put("type", type ?: 0)
                    val roomInfo = meta.extMapInfo["room_id"]
                    if (roomInfo != null) {
                        val extJson = JSONObject().apply {
                            put("room_id", roomInfo)
                        }
                        put("ext", extJson.toString())
                    }
                }
                recordSet.put(set)
            }
            logDebug("updatePlaylists-> dataJson:$recordSet", TAG)
            val ret = syncApi.updatePlaylist(
                AppInfo.deviceId, AccountManager.token, recordSet.toString()
            )
            if (ret.isSuccessWithToken()) {
                return true
            }
        } catch (t: Throwable) {
            logWarning("requestUpdatePlaylistAndSongList-> exp:$t", TAG)
            return false
        }
        return false
    }

    /**
     * The sync timestamp moves forward only when syncData reports success.
     */
    suspend fun checkAndUploadLocalData(): Boolean {
        logDebug("checkAndUploadUnSyncPlaylist", TAG)
        val ret = SyncManager.syncData("check")
        if (!ret) {
            return false
        }
        updateLocalSyncTime()
        return true
    }

    suspend fun overWriteLocalData(): Boolean {
        logDebug("overWriteOriginPlaylist", TAG)
        // A failed fetch returns before merging, so local data and the timestamp stay untouched.
        // An empty server list is still merged, with both the isNew and isOver flags set.
        val playlistList = getFlatPlaylist() ?: return false
        SyncManager.mergeData(
            oldPlaylist = playlistList,
            isNew = true,
            isOver = true,
            where = "overwrite",
        )
        updateLocalSyncTime()
        return true
    }

    /**
     * Follows the same fetch-then-merge flow, but with both flags false.
     */
    suspend fun mergeOnlineData(): Boolean {
        logDebug("mergeServerPlaylist", TAG)
        val playlistList = getFlatPlaylist() ?: return false
        SyncManager.mergeData(
            oldPlaylist = playlistList,
            isNew = false,
            isOver = false,
            where = "merge",
        )
        updateLocalSyncTime()
        return true
    }

    /**
     * Merges an empty server list first and stamps the time, then uploads. It stamps again only if
     * the upload succeeds, and it returns true whatever syncData returns.
     */
    suspend fun uploadLocalDataForNewAccount(): Boolean {
        logDebug("uploadLocalPlaylistForNewAccount", TAG)
        SyncManager.mergeData(emptyList(), true, false, "newAccount")
        updateLocalSyncTime()
        val ret = SyncManager.syncData("newAccount")
        if (ret) {
            updateLocalSyncTime()
        }
        return true
    }

    /**
     * Uploads without fetching first, and stamps the time only on success.
     */
    suspend fun uploadLocalDataAfterUnion(): Boolean {
        logDebug("uploadLocalPlaylistForOtherAccount", TAG)
        val ret = SyncManager.syncData("afterUnion")
        if (!ret) {
            return false
        }
        updateLocalSyncTime()
        return true
    }

    /**
     * Merges with isNew true and isOver false, and passes an empty where value.
     */
    suspend fun mergeOnlineDataWithUnion(): Boolean {
        logDebug("unionMergeServerPlaylist", TAG)
        val playlistList = getFlatPlaylist() ?: return false
        SyncManager.mergeData(
            oldPlaylist = playlistList,
            isNew = true,
            isOver = false,
            where = "",
        )
        updateLocalSyncTime()
        return true
    }

    /**
     * Returns Error when there is no login provider, when the request is not successful or has no
     * data, or when the call throws.
     */
    suspend fun getUserSyncState(): SyncState {
        try {
            val ret = LoginController.loginProvider?.reqAccountInfo() ?: return SyncState.Error
            val dataJson: AccountInfo? = ret.data
            if (ret.isSuccessWithToken() && dataJson != null) {
                logDebug(
                    "getUserSyncState-> " +
                            "local ts:${LoginPreferenceStore.lastPlaylistServerTs}, " +
                            "online ts:${dataJson.m_ts}",
                    TAG
                )
                // A missing m_ts is treated as 0 here.
                if ((dataJson.m_ts ?: 0L) == 0L) {
                    // 服务器没数据
                    return SyncState.NoData
                }
                // Equal values count as current. Local 1000 against server 1000 gives Latest,
                // while server 1001 gives Update.
                val isLatest = LoginPreferenceStore.lastPlaylistServerTs >= (dataJson.m_ts ?: 0L)
                if (!isLatest) {
                    // 本地数据过期
                    return SyncState.Update
                }
                // 本地数据最新
                return SyncState.Latest
            }
        } catch (t: Throwable) {
            logWarning("getUserSyncState-> exp:$t", TAG)
            return SyncState.Error
        }
        return SyncState.Error
    }
}
