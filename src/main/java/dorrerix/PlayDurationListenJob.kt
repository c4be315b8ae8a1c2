/*
 * Turns the player's position stream into listening time and writes it into per-song, per-day
 * history records. Each position is divided by the play speed, and a forward step under 2000 ms is
 * added to PlayHistoryLogic.playDurationAccum. That time is flushed to the current song's record
 * on every 15th tick, and to the previous song's record when the playing song's id changes. All
 * counting state lives in PlayHistoryLogic's shared fields, which onAudioDelete can also clear.
 */
package dorrerix

import app.cache.CacheDataSource
import app.cache.RoomMusicDbHelper
import app.compose.logInfoIfEnabled
import app.database.entity.PlayHistoryInfo
import app.intent2.unknownTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Body of PlayHistoryLogic.listenPlayDuration: adds the played time of each song to today's history.
internal class PlayDurationListenJob {

    suspend fun invokeSuspend() {
        // collectLatest cancels a block still running when a new position arrives, but the
        // database writes are launched in PlayHistoryLogic.ioScope and are not cancelled with it.
        app.music.MusicController.positionFlow().collectLatest {
            val currentPlayTime = it
            val musicInfoState = app.music.MusicController.getPlayInfoFlow()
            val currentPlayInfo = musicInfoState.value
            // Returning here skips every update below. For local videos no time is counted, and
            // lastPlayPosition, playTickCount and lastPlayInfo keep their earlier values.
            if (currentPlayInfo?.isLocalVideo() == true || currentPlayInfo?.isLocalConvertVideo() == true) {
                logInfoIfEnabled("playing local video", "play_history")
                return@collectLatest
            }
            // Scales position to real listening time: position 10000 ms at speed 2.0 gives 5000,
            // so later deltas are real milliseconds.
            val playPosition =
                ((currentPlayTime.toFloat() / app.music.MusicPreferences.playSpeed).toDouble()).toLong()
            logInfoIfEnabled(
                "playTime:" + PlayHistoryLogic.playDurationAccum + " times: " + PlayHistoryLogic.playTickCount +
                        " playSpeed:" + app.music.MusicPreferences.playSpeed, "play_history"
            )
            // Only forward steps under 2000 ms count. With a last position of 5000, a new 6000
            // adds 1000, while a jump to 9000 or back to 0 adds nothing; lastPlayPosition still
            // moves to the new value.
            if (playPosition > PlayHistoryLogic.lastPlayPosition) {       //滴答在2s内
                if (Math.abs(playPosition - PlayHistoryLogic.lastPlayPosition) < 2000) {
                    PlayHistoryLogic.playDurationAccum =
                        PlayHistoryLogic.playDurationAccum + (playPosition - PlayHistoryLogic.lastPlayPosition)
                    // playTickCount counts every non-video emission and is checked before its
                    // increment. A flush fires on ticks 15, 30, 45 and so on, but only when that
                    // tick is also a counted forward step.
                    if (PlayHistoryLogic.playTickCount != 0 && PlayHistoryLogic.playTickCount % 15 == 0) {
                        // Copied so the IO coroutine writes this amount even though the shared
                        // field is reset to 0 right after the launch. With no current song the
                        // amount is discarded.
                        val duration = PlayHistoryLogic.playDurationAccum
                        if (currentPlayInfo != null) PlayHistoryLogic.ioScope.launch(
                            Dispatchers.IO
                        ) {
                            val historyId = currentPlayInfo.id
                            val key = PlayHistoryLogic.buildHistoryKey(historyId)
                            val savedInfo = CacheDataSource.getById2(key)
                            val playHistoryInfo = savedInfo
                                ?: PlayHistoryInfo(
                                    key,
                                    historyId,
                                    if (currentPlayInfo.artist == unknownTitle.value) "" else currentPlayInfo.artist
                                )

                            playHistoryInfo.playDuration += duration
                            if (savedInfo == null) {
                                logInfoIfEnabled(
                                    "add history duration to db id:$historyId",
                                    "play_history"
                                )
                                // A record first created by a duration write starts with playCount
                                // 1.
                                playHistoryInfo.playCount++
                                CacheDataSource.insert(playHistoryInfo)
                                RoomMusicDbHelper.markRoomMusicFilled(
                                    currentPlayInfo
                                )
                            } else {
                                logInfoIfEnabled(
                                    "update history duration to db id:$historyId",
                                    "play_history"
                                )
                                CacheDataSource.update(playHistoryInfo)
                            }
                        }
                        PlayHistoryLogic.playDurationAccum = 0
                    }
                }
            }
            PlayHistoryLogic.lastPlayPosition = playPosition
            PlayHistoryLogic.playTickCount++

            if (PlayHistoryLogic.lastPlayInfo?.id != currentPlayInfo?.id) {
                logInfoIfEnabled(
                    "update title:" + PlayHistoryLogic.lastPlayInfo?.title,
                    "play_history"
                )
                // On a song change, the time counted since the last flush belongs to lastPlayInfo,
                // the previous song, so it is written there. With no previous song, as on the
                // first emission, nothing is written but the accumulator is still cleared.
                val lastPlay = PlayHistoryLogic.lastPlayInfo
                val currentDuration = PlayHistoryLogic.playDurationAccum
                if (lastPlay != null) PlayHistoryLogic.ioScope.launch(
                    Dispatchers.IO
                ) {
                    val historyId = lastPlay.id
                    val key = PlayHistoryLogic.buildHistoryKey(historyId)
                    val savedInfo = CacheDataSource.getById2(key)
                    val playHistoryInfo = savedInfo
                        ?: PlayHistoryInfo(
                            key,
                            historyId,
                            if (lastPlay.artist == unknownTitle.value) "" else lastPlay.artist
                        )
                    playHistoryInfo.playDuration += currentDuration
                    if (savedInfo == null) {
                        logInfoIfEnabled(
                            "add history duration to db id:$historyId",
                            "play_history"
                        )
                        playHistoryInfo.playCount++
                        CacheDataSource.insert(playHistoryInfo)
                        RoomMusicDbHelper.markRoomMusicFilled(lastPlay)
                    } else {
                        logInfoIfEnabled(
                            "update history duration to db id:$historyId",
                            "play_history"
                        )
                        CacheDataSource.update(playHistoryInfo)
                    }
                }
                PlayHistoryLogic.playDurationAccum = 0
            }
            PlayHistoryLogic.lastPlayInfo = currentPlayInfo
        }
    }
}
