/*
 * Picks a listening room at random and opens it, trying four tiers in turn: the configured hot
 * room, system rooms, the repository's scene rooms, then other user rooms. Each tier records the
 * room ids it has handed out as a comma-separated cache entry, skips ids already recorded, and
 * counts as exhausted once its cap is reached. All state lives in this object's fields: the
 * callbacks, flags and jobs are shared with the player page, which sets onFailed and reads
 * matching. A match ends either in goToMusicPage, which calls onRoomMatched on the main thread, or
 * in handleFailed, which calls onFailed and then reset.
 */
package app.dallezo

import app.config5.AppInfo
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import app.util.AnalyticsEvents
import common.CacheStore
import app.config.ListeningRoomConfig
import app.database.entity.CacheInfo
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.player.AudioPlayerManager
import app.player.PlaybackHelper
import app.intent2.HomePagerRouter
import app.musicplay.RoomMatchedHandler
import com.raldanor.musicplayer.entity.MusicPlayInfo

object DalleZoRandomMatchManager {

    var onRoomMatched: ((RoomInfo) -> Unit)? = null
    var onFailed: (() -> Unit)? = null

    /**
     * True from startMatch until goToMusicPage opens a room or reset runs; stopMatch only acts
     * while it is set.
     */
    var matching: Boolean = false
    var pickJob: Job? = null
    var musicPageJob: Job? = null

    var matchJob: Job? = null

    /**
     * Start of the current match in milliseconds; goToMusicPage waits until 2800 ms have passed
     * since this time, and while it is 0 no wait happens.
     */
    var lastMatchTime: Long = 0
    var stopped = false
    var playerActive = false
    /**
     * Counts pickRoomToMatch calls, including retries from every tier and from rooms with no
     * songs; once it is past 10 the match fails, and reset leaves it unchanged.
     */
    var totalReqCount = 0

    /**
     * Candidate pools filled by the tier handlers; reset empties them.
     */
    val sysRooms = ArrayList<RoomInfo>()
    val normalRooms = ArrayList<RoomInfo>()
    var matchFinished = false
    /**
     * Each miss counter limits how often its tier may report missing data: after three misses the
     * tier is skipped.
     */
    var sysRoomMissCount = 0
    var normalRoomMissCount = 0

    /**
     * When false, only the best-user and normal user tiers are tried.
     */
    var randomEnabled = true
    /**
     * When set, a failed match restarts playback in handleFailed.
     */
    var inRoom = false

    private const val LT_RMATCH = "LT_rMatch"

    private const val LT_SYS_ROOM_ID = "lt_matched_sys_room_id"
    private const val LT_USER_ROOM_ID = "lt_matched_user_room_id"
    private const val LT_BEST_USER_ROOM_ID = "lt_matched_best_user_room_id"
    private const val LT_HOT_ROOM_ID = "lt_matched_hot_room_id"

    /**
     * Cancels all three jobs and clears the room pools and onRoomMatched, while onFailed, the miss
     * counters and totalReqCount keep their values.
     */
    fun reset() {
        matching = false
        musicPageJob?.cancel()
        pickJob?.cancel()
        matchJob?.cancel()
        matchJob = null

        onRoomMatched = null
        stopped = true
        sysRooms.clear()
        normalRooms.clear()
    }

    /**
     * Reads a tier's history: a missing or empty entry gives an empty list, otherwise the ids are
     * split on commas, so "a,b" gives [a, b].
     */
    private fun getMatchedRoomIds(key: String): List<String> {
        val data = BaseDatabase.instance.cacheDao().getCache(key)?.data ?: ""
        if (data.isEmpty()) return emptyList()
        return data.split(",")
    }

    /**
     * Appends roomId to the tier's history or creates the entry, so "a" becomes "a,b"; duplicates
     * are not checked here, because callers filter out recorded ids before picking.
     */
    private fun saveMatchedRoomId(key: String, roomId: String) {
        val cache = BaseDatabase.instance.cacheDao().getCache(key)
        val result = if (cache == null) {
            CacheInfo(key, roomId)
        } else {
            val newData = if (cache.data.isEmpty()) roomId
            else cache.data + "," + roomId
            cache.data = newData
            cache
        }
        BaseDatabase.instance.cacheDao().insert(result)
    }


    /**
     * Runs one pick with statuses 0 (the tier has nothing left), 1 (matched) and 2 (the tier needs
     * a retry); the first tier to give a non-zero status ends the chain. Starting from 0, the
     * counter lets 11 calls through, and the twelfth reports failure.
     */
    suspend fun pickRoomToMatch() {
        if (totalReqCount > 10) {
            handleFailed(reason = "no room")
            logInfoIfEnabled("### stop pickRoomToMatch: totalReqCount=$totalReqCount", LT_RMATCH)
            return
        }
        totalReqCount++

        // Order: hot room, system room, best user room, normal user room

        // 0: no more room, 1: matched room, 2: missing data and try again
        var matchedStatus = if (randomEnabled) handleHotRoomList() else 0
        if (randomEnabled && matchedStatus == 0 && sysRoomMissCount < 3) {
            matchedStatus = handleSysRoomList()
        }
        if (matchedStatus == 0) {
            matchedStatus = handleBestUserRoomList()
        }
        if (matchedStatus == 0 && normalRoomMissCount < 3) {
            matchedStatus = handleNormalUserRoomList()
        }

        // Every tier is exhausted, so the four history keys are cleared through CacheStore and the
        // search starts again from the hot room.
        if (matchedStatus == 0) {
            clearAllCache()
            pickRoomToMatch()
        }

        if (matchedStatus == 1) {
            pickJob?.cancel()
        }

        if (matchedStatus == 2) {
            pickRoomToMatch()
        }
    }

    private fun clearAllCache() {
        logInfoIfEnabled("clearAllCache: Random cache is full.", LT_RMATCH)
        CacheStore.clearCache(LT_HOT_ROOM_ID)
        CacheStore.clearCache(LT_SYS_ROOM_ID)
        CacheStore.clearCache(LT_BEST_USER_ROOM_ID)
        CacheStore.clearCache(LT_USER_ROOM_ID)
    }

    private suspend fun handleSysRoomList(): Int {
        val sysRoomIdList = getMatchedRoomIds(LT_SYS_ROOM_ID)
        logInfoIfEnabled("handleSysRoomList: sysRoomIdList=${sysRoomIdList.size}", LT_RMATCH)
        // At 20 recorded system rooms this tier counts as exhausted and the next tier is tried.
        if (sysRoomIdList.size >= 20) {
            return 0
        }

        val list = sysRooms.filter { it.isSysRoom() && !sysRoomIdList.contains(it.id) }
        logInfoIfEnabled("handleSysRoomList: list size=${list.size}", LT_RMATCH)
        if (list.isNotEmpty()) {
            // The upper bound of nextInt is exclusive, so the index always falls within list.
            val roomInfo = list[Random.nextInt(0, list.size)]
            saveMatchedRoomId(LT_SYS_ROOM_ID, roomInfo.id)
            goToMusicPage(roomInfo)
            logInfoIfEnabled("### handleSysRoomList: sysRoomInfo=${roomInfo.id}", LT_RMATCH)
            return 1
        }

        val lastLoadSysRooms = emptyList<RoomInfo>()
        sysRooms.addAll(lastLoadSysRooms)

        // Returning 2 makes pickRoomToMatch retry; the miss counter checked there caps this tier
        // at three such retries.
        sysRoomMissCount++
        logInfoIfEnabled("handleSysRoomList: Missing data........ $sysRoomMissCount", LT_RMATCH)
        return 2
    }

    private suspend fun handleNormalUserRoomList(): Int {
        val normalUserRoomIdList = getMatchedRoomIds(LT_USER_ROOM_ID)
        logInfoIfEnabled(
            obj = "handleNormalUserRoomList: normalUserRoomIdList=${normalUserRoomIdList.size}",
            tag = LT_RMATCH
        )
        if (normalUserRoomIdList.size >= 20) return 0

        // Rooms that are also in sceneRoomInfos are left out, since the best-user tier already
        // offers them.
        val list = normalRooms.filter {
            it.isUserRoom() &&
                    !ListeningRoomRepository.sceneRoomInfos.contains(it) &&
                    !normalUserRoomIdList.contains(it.id)
        }
        logInfoIfEnabled("handleNormalUserRoomList: list size=${list.size}", LT_RMATCH)
        if (list.isNotEmpty()) {
            val roomInfo = list[Random.nextInt(0, list.size)]
            saveMatchedRoomId(LT_USER_ROOM_ID, roomInfo.id)
            goToMusicPage(roomInfo)
            logInfoIfEnabled("### handleNormalUserRoomList: normalRoomInfo=${roomInfo.id}", LT_RMATCH)
            return 1
        }

        val newList = ListeningRoomRepository.loadUserRoomList("")
        normalRooms.addAll(newList)

        normalRoomMissCount++
        logInfoIfEnabled("handleNormalUserRoomList: Missing data........ $normalRoomMissCount", LT_RMATCH)

        return 2
    }

    private suspend fun handleBestUserRoomList(): Int {
        val bestUserRoomIdList = getMatchedRoomIds(LT_BEST_USER_ROOM_ID)
        logInfoIfEnabled("handleBestUserRoomList: bestUserRoomIdList=${bestUserRoomIdList.size}", LT_RMATCH)
        // This tier allows only three rooms before it counts as exhausted, and because it never
        // loads more data it returns 0 instead of 2.
        if (bestUserRoomIdList.size >= 3) return 0

        val list = ListeningRoomRepository.sceneRoomInfos.filter { !bestUserRoomIdList.contains(it.id) }
        logInfoIfEnabled("handleBestUserRoomList: ${list.size}", LT_RMATCH)
        if (list.isNotEmpty()) {
            val bestRoomInfo = list[Random.nextInt(0, list.size)]
            saveMatchedRoomId(LT_BEST_USER_ROOM_ID, bestRoomInfo.id)
            goToMusicPage(bestRoomInfo)
            logInfoIfEnabled("### handleBestUserRoomList: bestRoomInfo=${bestRoomInfo.id}", LT_RMATCH)
            return 1
        }
        return 0
    }

    private suspend fun handleHotRoomList(): Int {
        val hotRoomIdList = getMatchedRoomIds(LT_HOT_ROOM_ID)
        logInfoIfEnabled("handleHotRoomList: hotRoomIdList=${hotRoomIdList.size}", LT_RMATCH)
        // Once the hot room has been used, it is skipped until the histories are cleared.
        if (hotRoomIdList.size >= 1) {
            return 0
        }

        // Takes the first room id configured for the app's channel and falls back to the "default"
        // entry. The channel is lowercased with Locale.ENGLISH so the key does not depend on the
        // device locale, and no entry or an empty id means there is no hot room.
        val roomId = ListeningRoomConfig().hotSongRoom
            .let { (it[AppInfo.channel.lowercase(Locale.ENGLISH)] ?: it["default"])?.firstOrNull() }

        val hotRoomInfo = if (roomId.isNullOrEmpty()) null
        else {
            RoomInfo(
                type = RoomType.Sys,
                id = roomId,
                title = getLocalizedString(R.string.top_hot_song_room),
                cover = "HOT_SONG_ROOM_COVER"
            )
        }

        if (hotRoomInfo != null) {
            saveMatchedRoomId(LT_HOT_ROOM_ID, hotRoomInfo.id)
            goToMusicPage(hotRoomInfo)
            logInfoIfEnabled("### handleHotRoomList: hotRoomInfo=${hotRoomInfo.id}", LT_RMATCH)
            return 1
        }

        return 0
    }

    /**
     * Loads the room's songs first; a room without songs is abandoned and the search restarts
     * through pickRoomToMatch, which counts toward the same limit.
     */
    private suspend fun goToMusicPage(roomInfo: RoomInfo) {
        val songs = ListeningRoomRepository.loadRoomSongs(
            roomType = roomInfo.type,
            roomId = roomInfo.id
        )
        if (songs.isNullOrEmpty()) {
            return pickRoomToMatch()
        }

        // Keep at least 2.8s between the match start and opening the room
        val expectedDelay = 2800L
        // Pads the wait: if 1000 ms have passed since lastMatchTime, it sleeps 2800 - 1000 = 1800
        // ms, and after 2800 ms or more it does not wait.
        if (expectedDelay > (System.currentTimeMillis() - lastMatchTime)) {
            delay(expectedDelay - (System.currentTimeMillis() - lastMatchTime))
        }
        // matching is cleared before the callback, so from here on a stopMatch call no longer
        // fails the match.
        matching = false
        musicPageJob?.cancel()

        withContext(Dispatchers.Main) {
            // Player state is reset on the main thread only when the player is not already active.
            if (!playerActive) {
                HomePagerRouter.resetMusicInAdState()
                HomePagerRouter.resetRoomPlayState()
            }
        }

        delay(200)

        withContext(Dispatchers.Main) {
            onRoomMatched?.invoke(roomInfo)
        }
        // Both flags are set only after onRoomMatched has returned.
        matchFinished = true
        stopped = false
    }


    /**
     * Calls onFailed on the main thread, restarts playback if the user is in a room, reports the
     * reason, and then resets all state, which also cancels the jobs.
     */
    private suspend fun handleFailed(reason: String) {
        withContext(Dispatchers.Main) {
            onFailed?.invoke()
        }
        if (inRoom) {
            PlaybackHelper.prepare()
            AudioPlayerManager.instance.replay()
        }
        AnalyticsEvents.reportAction("click2page_fail", from = "random", reason = reason)
        reset()
    }

    // What the player page reads and sets around a match (MusicPlayViewModel, MusicPlayPageKt).
    var matchCanceled = false
    var lastPlayInfo: MusicPlayInfo? = null
    var onResult: (() -> Unit)? = null
    /**
     * Shares storage with onFailed, so setting either one replaces the same callback.
     */
    var onFail: (() -> Unit)?
        get() = onFailed
        set(value) { onFailed = value }
    var netListenerRegistered = false
    var netListenJob: Job? = null
    /** The match-up page's shown flag, which the root page reads as PlayerUiState.home (RootPageStateKt.NotificationPrompt). */
    var matchPageVisible: Boolean
        get() = app.intent2.PlayerUiState.isHome()
        set(value) = app.intent2.PlayerUiState.setHome(value)
    var floatWindowState = FloatWindowState()

    /**
     * Function forms of the matching flag; JvmName keeps setMatching apart from the setter the
     * property already generates on the JVM.
     */
    @JvmName("isMatchingFn") fun isMatching(): Boolean = matching

    @JvmName("setMatchingFn") fun setMatching(value: Boolean) { matching = value }

    /**
     * Starts a random match: a matched room is opened through RoomMatchedHandler (which starts the
     * match session, RandomMatchDataJob); the search itself is RandomMatchUpJob.
     */
    suspend fun startMatch() {
        // Flags are reset before the search starts so a new match does not inherit the finished or
        // stopped state of an earlier one.
        matching = true
        stopped = false
        matchFinished = false
        onRoomMatched = RoomMatchedHandler
        RandomMatchUpJob.run()
    }

    /** Losing the network stops a running match as failed. */
    suspend fun observeNetwork() = NetworkChangeListenerJob.run()

    /** Ends a running match as failed, for the given reason. */
    suspend fun stopMatch(reason: String) {
        // Once a room has opened, matching is false and this call does nothing.
        if (matching) {
            handleFailed(reason)
        }
    }

    /** The floating window of the match page: shown or not, and its vertical offset. */
    data class FloatWindowState(val isShowing: Boolean = false, val offsetY: Float = 0f)
}
