/*
 * Reacts to messages from a friend in a listen-together session by collecting WsController's
 * sendFlow of (type, payload) pairs. RemoteFriendStateListener hands each pair to
 * FriendStateFlowCollector, which handles "friend_enter" itself and passes every other type to
 * handleOther. handleOther parses JSON payloads with DalleZoManager.gson, updates shared
 * DalleZoManager state such as splitConfig, store.lastPlayInfo and selectedMusicFlow, and drives
 * MusicController and AudioPlayerManager. When handleOther returns true, our own profile is sent
 * back unless roomStatus is 1, and chat messages go to the "music_play" view model on the main
 * dispatcher.
 */
package app.dallezo

import app.compose.logDebug
import app.intent2.isSecondGroupId
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.player.AudioPlayerManager
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.ChatInfoMsg
import com.raldanor.musicplayer.entity.LtSplitConfig
import com.raldanor.musicplayer.entity.PlayInfoMsg
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import com.raldanor.musicplayer.entity.UploadMsg
import profile.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import music.upload.DalleZoUploadManager
import kotlin.math.abs

class RemoteFriendStateListener(private val manager: DalleZoManager) {
    /**
     * Suspends for as long as collection runs, so it returns only when the flow completes or the
     * calling coroutine is cancelled.
     */
    suspend fun invokeSuspend(coroutineScope: CoroutineScope) {
        WsController.instance.handler.sendFlow.collect(FriendStateFlowCollector(coroutineScope, manager))
    }

    private class FriendStateFlowCollector(
        private val scope: CoroutineScope,
        private val manager: DalleZoManager
    ) : FlowCollector<Pair<String, String?>> {
        override suspend fun emit(pair: Pair<String, String?>) {
            val (type, info) = pair
            DalleZoManager.instance.logInfo("[msg] receive $type, $info")
            // A non-null payload on "friend_enter" stores it as the pending room code, sets
            // connectionState to 2 and pushes degraded play info plus our profile. The split
            // config is sent even when the payload is null.
            if (type == "friend_enter") {
                info?.let {
                    DalleZoManager.pendingRoomCode = it
                    DalleZoManager.connectionState.value = 2
                    PlayInfoSender.sendPlayInfo(
                        DalleZoManager.store,
                        null,
                        degradeMsg = true,
                        reason = "friend_enter"
                    )
                    sendProfileInfo()
                }
                WsController.instance.send(MsgType.SPLIT_CONFIG, DalleZoManager.splitConfig)
                return
            }
            // Only a successfully parsed "profile_info" makes handleOther return true.
            if (handleOther(type, info)) {
                sendProfileInfoIfNotInRoom()
            }
        }

        // Returns true when our own profile should be sent back to the friend.
        private suspend fun handleOther(type: String, info: String?): Boolean {
            when (type) {
                "split_config" -> {
                    // runCatching turns malformed JSON into null, and a null result leaves the
                    // current split config untouched.
                    kotlin.runCatching {
                        DalleZoManager.gson.fromJson(info, LtSplitConfig::class.java)
                    }.getOrNull()?.let { newConfig ->
                        DalleZoManager.splitConfig.splitSize = newConfig.splitSize
                        DalleZoManager.splitConfig.ver = newConfig.ver
                    }
                }
                "friend_exit" -> {
                    // A payload of "1" maps to reason 2. Anything else, including null or
                    // non-numeric text, maps to 3, so "5" gives 3.
                    val reason = info?.toIntOrNull()?.takeIf { it == 1 }?.let { 2 } ?: 3
                    AnalyticsEvents.logEvent2("exit_listen_together", "reason" to reason.toString())
                    DalleZoManager.release()
                }
                "fetch_play_info" -> {
                    // String.toBoolean is true only for "true" in any letter case, and a null
                    // payload means false.
                    PlayInfoSender.sendPlayInfo(
                        DalleZoManager.store,
                        null,
                        degradeMsg = info?.toBoolean() ?: false,
                        reason = "fetch"
                    )
                }
                "play_info" -> {
                    val store = DalleZoManager.store
                    val playbackInfo = runCatching {
                        DalleZoManager.gson.fromJson(info, PlayInfoMsg::class.java)
                    }.getOrNull()
                    playbackInfo ?: return false
                    // The checks and the final write of lastPlayInfo run under one lock, so a
                    // concurrent holder of store.lock never sees a half-applied update.
                    synchronized(store.lock) {
                        if (playbackInfo.md5.isEmpty()) {
                            return false
                        }
                        // A null lastPlayInfo lets the message through. A false from needSend
                        // drops it as not worth applying.
                        if (store.lastPlayInfo?.needSend(playbackInfo) == false) {
                            return false
                        }
                        // For a different track, this branch seeks, loads the song from the room
                        // repo by md5 and returns before lastPlayInfo is stored. A later message
                        // for the same md5 then runs the sync path below.
                        if (MusicController.getPlayInfoFlow().value?.md5 != playbackInfo.md5) {
                            MusicController.seekTo(playbackInfo.position.toInt(), fromUser = true)
                            DalleZoManager.roomRepo.findByMd5(playbackInfo.md5)?.let {
                                MusicController.playMusic(it, autoPlay = playbackInfo.playing)
                            }
                            return false
                        }
                        // Reseeks only on drift over 8000. A local 10000 against a remote 19000
                        // differs by 9000 and seeks, while a remote 17000 (difference 7000) does
                        // not.
                        if (abs(MusicController.getDuration(useOrigin = false) - playbackInfo.position) > 8000) {
                            MusicController.seekTo(playbackInfo.position.toInt(), fromUser = true)
                        }
                        val isSecondGroup = (MusicController.getCurrentFlow().value as Number).toInt().isSecondGroupId()
                        // Replays when the friend is playing and the id is not in the second
                        // group, and pauses when the friend is paused and it is. The other two
                        // combinations change nothing.
                        if (playbackInfo.playing) {
                            if (!isSecondGroup) {
                                PlaybackHelper.initService()
                                AudioPlayerManager.instance.replay()
                            }
                        } else if (isSecondGroup) {
                            PlaybackHelper.initService()
                            AudioPlayerManager.instance.pauseWithReason("app")
                        }
                        // A differing loop mode is passed to showPlayError with the friend's mode,
                        // not ours.
                        if (PlaybackHelper.getPlayMode() != playbackInfo.loopMode) {
                            MusicController.showPlayError(playbackInfo.loopMode)
                        }
                        // Upload handling with code 0 runs only the first time a given md5 is
                        // synced, because lastPlayInfo is updated just after.
                        if (store.lastPlayInfo?.md5 != playbackInfo.md5) {
                            DalleZoUploadManager.onReceivedReqUpload(
                                DalleZoManager.roomRepo.getPlaylist(),
                                playbackInfo.md5,
                                playbackInfo.position,
                                0
                            )
                        }
                        store.lastPlayInfo = playbackInfo
                    }
                }
                "upload_audio" -> {
                    // Same upload call as in "play_info", but the md5, position and code come from
                    // the message.
                    kotlin.runCatching {
                        DalleZoManager.gson.fromJson(info, UploadMsg::class.java)
                    }.getOrNull()?.let { uploadMsg ->
                        DalleZoUploadManager.onReceivedReqUpload(
                            DalleZoManager.roomRepo.getPlaylist(),
                            uploadMsg.md5,
                            uploadMsg.position,
                            uploadMsg.code
                        )
                    }
                }
                "update_playlist" -> {
                    // Hands the raw payload, possibly null, to the room repo.
                    DalleZoManager.roomRepo.updatePlayMode(info)
                }
                "profile_info" -> {
                    kotlin.runCatching {
                        DalleZoManager.gson.fromJson(info, ProfileInfoMsg::class.java)
                    }.getOrNull()?.let {
                        DalleZoManager.selectedMusicFlow.value = it
                        return true
                    }
                }
                "chat_info" -> {
                    // Takes the view model under the first key of the "music_play" store. If that
                    // store is empty or holds another type, the chat message is dropped.
                    val vm = ViewModelStores.getOrCreate("music_play").viewModelStore.run {
                        keys().toList().firstOrNull()?.let { get(it) }
                    }
                    if (vm is MusicPlayViewModel) {
                        val chatInfoMsg = runCatching {
                            DalleZoManager.gson.fromJson(info, ChatInfoMsg::class.java)
                        }.getOrNull()
                        // Logs even when parsing failed, in which case the key prints as null.
                        logDebug("rec: chat key:${chatInfoMsg?.key}", "ChatInfoMsg")
                        chatInfoMsg?.let {
                            withContext(Dispatchers.Main) {
                                ChatInfoEmitter(vm, it).emit()
                            }
                        }
                    }
                }
            }
            // Unknown types and every branch without an early return end here, so nothing is sent
            // back.
            return false
        }

        private suspend fun sendProfileInfoIfNotInRoom() {
            // No profile is sent while roomStatus equals 1.
            if (DalleZoManager.roomStatus != 1) {
                sendProfileInfo()
            }
        }

        private fun sendProfileInfo() {
            WsController.instance.send(MsgType.PROFILE_INFO, ProfileManager.getProfile(false))
        }

        /**
         * Pairs one chat message with the view model that shows it and is called only from the
         * Main dispatcher.
         */
        private class ChatInfoEmitter(
            private val viewModel: MusicPlayViewModel,
            private val msg: ChatInfoMsg
        ) {
            fun emit() {
                viewModel.handleAction(
                    PlayerUiEvent.ShowDalleZoDisplayMsgView(
                        show = true,
                        chatInfoMsg = msg
                    )
                )
                // Icon messages are logged as "emoji" and all others as "msg", together with the
                // message key.
                AnalyticsEvents.logEvent2(
                    "receive_msg",
                    "act" to if (msg.isIcon) "emoji" else "msg",
                    "id" to msg.key
                )
            }
        }
    }

}
