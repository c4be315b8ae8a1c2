/*
 * Records statistics for one listening session. Starting collection launches child coroutines on
 * outgoing and incoming chat messages, peer profile updates and two music playback flows, which
 * accumulate counts into the shared data and msgCounts. Stopping computes the duration from
 * startTime, picks the most used emoji, logs the result and cancels the parent job. Both playback
 * collectors share currentMd5, so one song is counted once.
 */
package app.listen

import app.compose.logInfoIfEnabled
import app.music.MusicController
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.ChatInfoMsg
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DalleZoHistory {

    companion object {
        /**
         * Tag passed to every logInfoIfEnabled call in this class.
         */
        private const val HISTORY = "lt_history"
    }

    /**
     * Stamped when collection starts; stopping subtracts it from the current time to get
     * data.duration.
     */
    var startTime: Long = 0L
    private val scope by lazy { MainScope() }
    /**
     * Parent of all collectors, so cancelling it stops them together.
     */
    var job: Job? = null
    val data = LtHistoryData()
    /**
     * Md5 of the last counted song; "a" then "b" adds one, and a repeated "b" adds nothing.
     */
    var currentMd5: String = ""

    /**
     * Counts one emoji use under its key and raises the total interaction count; used for both
     * sent and received icon messages.
     */
    fun countMsg(msg: ChatInfoMsg) {
        msgCounts[msg.key] = (msgCounts[msg.key] ?: 0) + 1
        data.interactTimes++
    }

    /**
     * Passing false starts collection; passing true finalises data and cancels the job.
     */
    fun setListening(listening: Boolean) {
        if (!listening) {
            startTime = System.currentTimeMillis()
            job = scope.launch {
                launch {
                    // Outgoing messages arrive as type/payload pairs, so the type is checked and
                    // the payload cast before counting.
                    WsController.sendFlow.collect {
                        if (it.first == MsgType.CHAT_INFO) {
                            val msg = it.second as? ChatInfoMsg
                            if (msg?.isIcon == true) {
                                logInfoIfEnabled("send_emoji", HISTORY)
                                countMsg(msg)
                            }
                        }
                    }
                }
                launch {
                    WsController.flowFor(MsgType.CHAT_INFO).collect { msg ->
                        if (msg?.isIcon == true) {
                            logInfoIfEnabled("receive_emoji", HISTORY)
                            countMsg(msg)
                        }
                    }
                }
                launch {
                    WsController.flowFor(MsgType.PROFILE_INFO).collect {
                        if (it != null) {
                            data.otherProfile = it
                            ProfileInfoMsg(it.userAvatar, it.userAvatar, it.nicknameIndex, it.profilePhotoIndex)
                        }
                    }
                }
                launch {
                    MusicController.getPlayInfoFlow().collect {
                        // Counts a new song only while playing, so info updates while paused are
                        // skipped.
                        if (MusicController.isPlaying() && currentMd5 != it?.md5) {
                            logInfoIfEnabled("play_new_count $currentMd5 ${it?.md5}", HISTORY)
                            data.playSongCount++
                            currentMd5 = it?.md5 ?: ""
                        }
                    }
                }
                launch {
                    MusicController.getCurrentFlow().collect {
                        // This flow emits only the state, so the current md5 is read from the play
                        // info flow.
                        val md5 = MusicController.getPlayInfoFlow().value?.md5
                        // State 2 with an unseen md5 also counts a song, covering playback that
                        // starts after the info has already changed.
                        if (it == 2 && currentMd5 != md5) {
                            logInfoIfEnabled("play_new_count $currentMd5  md5:$md5", HISTORY)
                            data.playSongCount++
                            currentMd5 = md5 ?: ""
                        }
                    }
                }
            }

            logInfoIfEnabled("start_lt_time$startTime", HISTORY)
        } else {
            scope.launch {
                data.duration = System.currentTimeMillis() - startTime
                // Key with the highest count, parsed as Int; -1 when nothing was counted.
                data.mostUseEmoji = msgCounts.maxByOrNull { it.value }?.key?.toInt() ?: -1

                logInfoIfEnabled("lt_history_ans ${this@DalleZoHistory.data}", HISTORY)
                // Cancelled only after data is written and logged.
                job?.cancel()
                job = null
            }
        }
    }

    val msgCounts = mutableMapOf<String, Int>()
}
