/*
 * Holds the process-wide state of one listen-together room: lazily built shared services, the
 * connection state flow, and the current room id, status, profile and session. The WsController
 * callbacks installed in init send network changes to a reconnect job and exhausted retries to
 * release(). launchSync() and reConnectSuc() add coroutines to jobs, and release() cancels them.
 * release() also tears the room down: it turns session totals into reportData, closes the socket,
 * restores or prunes the play queue, tells the server it left, and clears the upload, reaction,
 * matching and segment state. The @JvmName functions expose the same properties under separate JVM
 * names.
 */
package app.dallezo

import app.compose.logDebug
import app.compose.logInfoIfEnabled
import app.config.DalleZoConfig
import app.config5.AppInfo
import app.intent2.HomePagerRouter
import app.intent2.MusicHomePage
import app.intent2.formatHourMinute
import app.listen.DalleZoHistory
import app.listen.LtHistoryData
import app.music.MusicController
import app.music.MusicPreferences
import app.network2.ApiClients
import app.player.PlayQueueManager
import app.segment.SegmentManager
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.ws.DirectMessage
import app.ws.WebSocketClient as WsClient
import app.ws.WsController
import com.google.gson.Gson
import com.raldanor.musicplayer.entity.LtSplitConfig
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import musicplayer.api.LtRoomApi
import music.upload.ExitDalleZoCoroutine
import music.upload.DalleZoUploadManager

object DalleZoManager {
    /**
     * Cleared to null by release(), so collectors see the selection vanish when the room ends.
     */
    val selectedMusicFlow = MutableStateFlow<ProfileInfoMsg?>(null)

    /**
     * Read from AppInfo.deviceId on first access and then cached for the life of the process.
     */
    private val userIdLazy = lazy {
        AppInfo.deviceId
    }

    val userId: String get() = userIdLazy.value

    private val gsonLazy = lazy {
        Gson()
    }
    val gson: Gson get() = gsonLazy.value

    private val apiLazy = lazy {
        ApiClients.createService(LtRoomApi::class.java)
    }
    val api: LtRoomApi get() = apiLazy.value

    /**
     * Built once from a fresh DalleZoConfig on first access, so later config changes are not
     * picked up. Both values go through toInt().
     */
    private val splitConfigLazy = lazy {
        val ltSplitConfig = DalleZoConfig()
        LtSplitConfig(
            ver = ltSplitConfig.version.toInt(),
            splitSize = ltSplitConfig.preCacheSegSize.toInt()
        )
    }
    val splitConfig: LtSplitConfig get() = splitConfigLazy.value

    private val storeLazy = lazy {
        PlayInfoSender()
    }
    val store: PlayInfoSender get() = storeLazy.value

    private val roomRepoLazy = lazy {
        DalleZoPlaylistHelper()
    }
    val roomRepo: DalleZoPlaylistHelper get() = roomRepoLazy.value

    /**
     * release() cancels the tracked jobs but never this scope, so the scope stays usable for the
     * next room.
     */
    private val scopeLazy = lazy {
        MainScope()
    }
    val scope get() = scopeLazy.value

    val intRangeLazy = lazy {
        0..4
    }

    // 0 初始
    // 2 已经加入房间 ready
    val connectionState = MutableStateFlow(0)

    /**
     * Only state 2 counts as connected, while isActive is true for any state other than 0. After
     * release() both read false once its coroutine emits 0.
     */
    val isConnected get() = connectionState.value == 2

    val isActive get() = connectionState.value != 0

    // The call forms other files use for these properties.
    @JvmName("isActiveFn") fun isActive(): Boolean = isActive

    @JvmName("isConnectedFn") fun isConnected(): Boolean = isConnected

    @JvmName("getRoomRepoFn") fun getRoomRepo(): DalleZoPlaylistHelper = roomRepo

    val instance: DalleZoManager get() = this

    var pendingRoomCode: String? = null

    // 房间号
    var roomId: String? = null

    // 是否好友同步中
    var isSyncing = false

    // 用户个人信息
    var profileInfo: ProfileInfoMsg? = null

    /**
     * -1 means no room. release() reads it before resetting it: 2 or 3 restores the pre-room
     * queue, and 3 is what isMatching() tests.
     */
    var roomStatus = -1

    // 直播间session
    var session: DalleZoHistory? = null

    /**
     * Stays null until launchSync() creates it. A safe call such as reConnectSuc's jobs?.add(...)
     * skips evaluating its argument when jobs is null, so no reconnect job is launched then.
     */
    var jobs: ArrayList<Job>? = null

    /**
     * Runs on the object's first access, so the callbacks exist only once something has touched
     * DalleZoManager.
     */
    init {
        WsController.onNetworkChanged = {
            reConnectSuc(it)
        }
        // Exhausted retries are reported with reason "4" and end the room like exitRoom(), except
        // that no exit notice is sent.
        WsController.onRetry = {
            AnalyticsEvents.logEvent2("exit_listen_together",
                "reason" to "4"
            )
            release()
        }
    }

    private fun reConnectSuc(
        exceedThresholdTime: Boolean
    ) {
        logInfo("reConnect suc exceedThresholdTime:$exceedThresholdTime")
        // Reconnects that arrive while not in state 2 are only logged, since there is no joined
        // room to resync.
        if (!isConnected) {
            return
        }
        jobs?.add(scope.launch {
            ReConnectSuccessJob(exceedThresholdTime)(this)
        })
    }

    // 好友状态监控
    fun launchSync() {
        // Each call adds another listener coroutine on IO. Calling it twice runs two listeners
        // until release() cancels both.
        if (jobs == null) {
            jobs = arrayListOf()
        }
        jobs?.add(scope.launch(Dispatchers.IO) {
            RemoteFriendStateListener(this@DalleZoManager).invokeSuspend(this)
        })
    }

    fun exitRoom(
        code: Int = 1
    ) {
        logInfo("[exit] exit")
        AnalyticsEvents.logEvent2("exit_listen_together",
            "reason" to code.toString()
        )
        // Queued before release() starts the socket close, so the partner is told before the
        // connection goes.
        WsController.send(DirectMessage.FRIEND_EXIT, 1)
        release()
    }

    /**
     * Picks the key with the highest count and stores its drawable id. For example, {"emoji_3"=5,
     * "emoji_1"=2} sets the id for emoji_3. A key unknown to ReactionConfig gives 0. Returns null
     * without a session, and unchanged data when the counts are empty.
     */
    fun computeTopEmoji(): LtHistoryData? {
        val dataCache = session?.data ?: return null
        val map = session?.msgCounts ?: return null
        if (map.isNotEmpty()) {
            val entry = map.entries.maxBy { it.value }
            dataCache.mostUseEmoji = ReactionConfig.getEmojiResId(entry.key)
        }
        return dataCache
    }

    // 释放资源
    fun release() {
        // Duration is wall-clock time since startTime. The session object itself stays assigned.
        session?.let {
            val duration = System.currentTimeMillis() - it.startTime
            it.data.duration = duration
            it.job?.cancel()
            logInfoIfEnabled(
                "lt_end_time"+ formatHourMinute(it.data.duration),
                "lt_history"
            )
        }
        // The ended session's totals are what the report dialog shows (currentReport()).
        reportData = computeTopEmoji()

        // Captured now because the coroutine below runs after this method's synchronous tail has
        // already set roomStatus back to -1.
        val prevState = roomStatus
        scope.launch {
            val client = WsController.socket
            client.isManualClose = true
            client.retryCount = 0
            // A status of -1 is treated as already closed, so the close steps are skipped. 1000 is
            // the WebSocket normal-closure code. The close is graceful: what is still queued (exitRoom's
            // exit notice) is written first, which cancelling the socket's call would drop.
            if (client.currentStatus() != -1) {
                client.webSocket?.let { webSocket ->
                    val closed = webSocket.close(1000, "normal close")
                    WsClient.log("close $closed")
                }
                client.statusFlow.value = -1
                // The socket's job list holds nullable entries, hence the assertion.
                client.jobs.forEach {
                    it!!.cancel()
                }
                client.jobs.clear()
                client.connectJob?.cancel()
            }
            // Dropping pending, sent and callback entries keeps retries and replies from the old
            // room out of the next one.
            val messageHandler = WsController.messageHandler
            messageHandler.pendingMessages.clear()
            messageHandler.sentMessages.clear()
            messageHandler.callbacks.clear()
            messageHandler.retryJob?.cancel()
            messageHandler.retryJob = null
            // Emitted inside the coroutine, so isActive and isConnected still report the old room
            // until it runs.
            connectionState.emit(0)
            MusicController.skipCheck = false
            // 数据还原
            if (prevState == 2 || prevState == 3) {
                // The saved queue is read off the main thread. Playback resumes at the last played
                // id, or at index 0 when that id is not in the list.
                val oldList = withContext(Dispatchers.IO) {
                    PlayQueueManager.loadLastPlayList().toList()
                }
                if (oldList.isNotEmpty()) {
                    val index = oldList.indexOfFirst {
                        it.id == MusicPreferences.lastPlayAudioId
                    }.let { if (it < 0) 0 else it }
                    MusicController.playList(
                        list = oldList,
                        startIndex = index,
                        shuffle = false
                    )
                } else {
                    MusicController.reset()
                    HomePagerRouter.navigate(
                        MusicHomePage.route
                    )
                }
            } else {
                // In other states only the room's tracks are removed, and the rest of the queue is
                // left playing.
                val ids = MusicController.playList.mapNotNull {
                    if (it.isDalleZoMusic()) {
                        it.id
                    } else {
                        null
                    }
                }
                MusicController.removeAudio(*ids.toTypedArray())
            }
            isSyncing = false
        }

        // The leave call uses the id captured here, because roomId is nulled just below before the
        // IO coroutine runs. Failures are only logged.
        roomId?.let {
            if (it.isNotEmpty()) {
                scope.launch(Dispatchers.IO) {
                    try {
                        val response = api.leaveRoom(userId, it)
                        logInfo("exit ${response.isSuccess()}")
                    } catch (e: Throwable) {
                        logInfo("exit error:${e.message}")
                    }
                }
            }
        }
        roomId = null
        pendingRoomCode = null
        jobs?.forEach {
            it.cancel()
        }
        jobs?.clear()
        jobs = null
        roomStatus = -1
        profileInfo = null

        store.lastPlayInfo = null
        roomRepo.roomInfo = null
        ReactionConfig.textItems.clear()
        ReactionConfig.emojiItems.clear()

        selectedMusicFlow.value = null

        // Every queued upload task is paused and its cached credentials, checksum and chunks are
        // reset before the map is emptied. The exit coroutine runs in AppScopes.scope, outside
        // this object's scope.
        if (DalleZoUploadManager.uploading) {
            DalleZoUploadManager.currentTask = null
            DalleZoUploadManager.networkListenerStarted = false
            DalleZoUploadManager.uploadJob?.cancel()
            DalleZoUploadManager.pendingTasks.clear()
            DalleZoUploadManager.taskMap.forEach { (_, task) ->
                task.pause()
                task.uploadManager.uploadAcc = null
                task.uploadManager.accFetchTime = 0L
                task.uploadManager.lastMd5 = ""
                task.splitter.chunks.clear()
                task.splitter.chunkNames.clear()
            }
            DalleZoUploadManager.taskMap.clear()

            AppScopes.scope.launch(block = ExitDalleZoCoroutine(null) as suspend CoroutineScope.() -> Unit)
        }

        DalleZoRandomMatchManager.reset()

        // 数据清空
        SegmentManager.coverCache.value.clear()
        // Each segment cache is flushed before the map is cleared, and the shared HTTP client is
        // dropped.
        SegmentManager.segmentCache().values.forEach {
            it.flush()
        }
        SegmentManager.segmentCache().clear()
        SegmentManager.httpClient = null
    }

    // 上报进入直播间行为
    fun reportJoinRoom(
        act:String,// 事件
        reason:String// 事件原因
    ){
        // Only logs an analytics event; no room state changes.
        AnalyticsEvents.logEvent2("join_together_room",
                "act" to act,
                "reason" to reason
            )
    }

    fun logInfo(msg: String) {
        logDebug(msg, "lt")
    }

    // The call forms other files use for the members above.
    @JvmName("getUserIdOf") fun getUserId(manager: DalleZoManager = this): String = manager.userId

    @JvmName("getApiFn") fun getApi(): LtRoomApi = api

    @JvmName("getRoomIdFn") fun getRoomId(): String? = roomId

    @JvmName("setRoomStatusFn") fun setRoomStatus(status: Int) { roomStatus = status }

    @JvmName("getSessionFn") fun getSession(): DalleZoHistory? = session

    @JvmName("setSessionFn") fun setSession(value: DalleZoHistory?) { session = value }

    @JvmName("getJobsFn") fun getJobs(): ArrayList<Job>? = jobs

    @JvmName("getScopeFn") fun getScope() = scope

    @JvmName("getSplitConfigFn") fun getSplitConfig(): LtSplitConfig = splitConfig

    @JvmName("getInstanceFn") fun getInstance(): DalleZoManager = this

    /**
     * Same as launchSync(), but on the manager passed in.
     */
    fun launchSync(manager: DalleZoManager) = manager.launchSync()

    /** The connection state, as MusicPlayViewModel collects it. */
    val stateFlow get() = connectionState

    /** Set once the partner-left dialog has been shown for this session. */
    var hasShowExitDialog = false

    /** The report of the last ended session, until its dialog is dismissed. */
    var reportData: LtHistoryData? = null

    fun currentReport(): LtHistoryData? = reportData

    /** Whether the room is still there; false means the friend has quit. */
    suspend fun PrefStore(): Boolean = CheckRoomExistsJob()

    /** A random match (room status 3) is running. */
    fun isMatching(): Boolean = roomStatus == 3

    /** MusicPlayBar's name for isMatching: its source is "LT_rMatch" then. */
    fun isMyRoom(): Boolean = isMatching()

    /** Joins the room of an invite code: 1 when playback of the room started, else 0 or the server status. */
    suspend fun joinRoom(code: String): Int = coroutineScope { with(JoinDalleZo(code, this@DalleZoManager)) { join() } }

    /** Editing the play queue holds back room playlist refreshes until editing ends. */
    fun setEditable(editable: Boolean) = roomRepo.setEditingPlaylist(editable)
}
