/*
 * Runs one song-matching pass over local audio, sending batches to DorreRixLogic for candidate
 * fixes and recording the outcome. invoke stamps the start time, awaits realFix, then reports cost
 * and counts, publishes a mascot status, and resets the shared DorreRixLogic counters that realFix
 * and songMatch accumulate. realFix chooses which songs need matching and splits them into batches
 * of config.count. It recurses while pendingSongs still holds entries. songMatch stores every
 * candidate and flags each song by its candidate count, then applies single-candidate results
 * automatically or only when the candidate agrees with the song's displayed title and artist.
 */
package dorrerix

import app.compose.getDisplayArtist
import app.compose.getDisplayTitle
import app.compose.logDebug
import app.mascot.MascotRuntimeState
import app.dallezo.AppPrefs
import app.config5.HeaderStore
import datamanager.AudioDataManager
import app.datamanager.ResetAllFixInfo
import app.media.audio.AudioRepo
import app.media6.MediaDelegate
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util5.HashUtils
import app.util.AppScopes as AppScope
import app.audio.model.FixAudioInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lyrics.MusicLyricsSave

/**
 * songs feeds a fresh pass, nonet selects the analytics event names, and fromCache makes realFix
 * read DorreRixLogic.pendingSongs instead of songs.
 */
class SongMatchJob(private val songs: List<AudioInfo>, private val nonet: Boolean, private val fromCache: Boolean) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Set before realFix so the cost below covers the whole pass; it is zeroed again at the
        // end.
        DorreRixLogic.lastCheckTime = System.currentTimeMillis()
        realFix(coroutineScope, songs, nonet, fromCache)
        // enabled starts true and songMatch sets it false when any batch request reports failure,
        // so the request time is stored only for a fully successful run.
        if (DorreRixLogic.enabled) {
            // 修复请求成功， 记录修复匹配时间
            AppPrefs.setDorreRixRequestTime(System.currentTimeMillis())
        }
        AudioRepo.onFixFinished()
        // Whole seconds, truncated by integer division: 2,900 ms elapsed gives 1.
        val cost = (System.currentTimeMillis() - DorreRixLogic.lastCheckTime) / 1000
        AnalyticsEvents.logEvent2(
            "fix_action", "act" to "song_match", "count" to "${DorreRixLogic.retryCount}", "all_suc" to "${DorreRixLogic.enabled}", "cost" to "$cost"
        )
        logDebug("finish, allSuc: ${DorreRixLogic.enabled}, count: ${DorreRixLogic.retryCount}, cost: $cost s", "songMatch")
        kotlin.runCatching {
            DorreRixLogic.fixApi?.cancel()
        }
        // With progress shown, 3 means at least one single-candidate song could not be applied and
        // 4 means none failed; 0 means progress was not shown.
        val status = if (AppPrefs.showDorreRixProgress) {
            if (DorreRixLogic.failCount > 0) {
                3
            } else {
                4
            }
        } else {
            0
        }
        // copy keeps the other mascot fields and replaces only the failure count and status.
        val newInfo = MascotRuntimeState.currentDorreRixData().copy(dorreRixCount = DorreRixLogic.failCount, status = status)
        MascotRuntimeState.dorreRixData.value = newInfo
        if (AppPrefs.showDorreRixProgress) {
            AnalyticsEvents.sendEvent(if (nonet) "nonet_fix_result" else "fix_completed", "value" to "${DorreRixLogic.failCount}")
        }
        // Cleared only after status and the result event have read it. The shared DorreRixLogic
        // state is then reset for the next run.
        AppPrefs.showDorreRixProgress = false
        DorreRixLogic.serverNames?.clear()
        DorreRixLogic.serverNames = null
        DorreRixLogic.pendingSongs = null
        DorreRixLogic.lastCheckTime = 0L
        DorreRixLogic.enabled = true
        DorreRixLogic.retryCount = 0
        DorreRixLogic.failCount = 0
        // Launched on the app-wide scope only after a shown run with no failures, so it is not
        // tied to the caller's scope.
        if (status == 4) {
            AppScopes.scope.launch(Dispatchers.IO) {
                FixCompletedCoroutine()
            }
        }
    }

    companion object {
        private suspend fun realFix(coroutineScope: CoroutineScope, songs: List<AudioInfo>, nonet: Boolean, fromCache: Boolean) {

            // Songs per request; 45 songs with count 20 give two full batches plus one of 5.
            val batchSize = DorreRixLogic.config.count
            val list: List<AudioInfo>?
            if (fromCache) {
                val pendingSongs = DorreRixLogic.pendingSongs
                if (pendingSongs != null) {
                    // 正在进行修复任务的歌曲集，这里单独复制一份
                    val copyList = pendingSongs.toList()
                    DorreRixLogic.fixStateManager.resetAudioInfo(copyList)
                    // 只处理修复状态为0的歌曲
                    list = copyList.filter { it.dorreRixStatus == 0 }
                } else {
                    list = null
                }
            } else {
                // 所有的歌曲状态恢复默认
                DorreRixLogic.fixStateManager.resetAudioInfo(songs)
                // 比较AudioMatch的特征值，如果和上次不一致，需要重置所有音乐歌词修复状态
                if (AppPrefs.lastAudioMatchVersion >= DorreRixLogic.config.version) {
                    // 只处理修复状态为0的歌曲
                    list = songs.filter { it.dorreRixStatus == 0 }
                } else {
                    // 第一次修复情况，或者修复版本改变的情况
                    val job = AppScope.scope.launch(Dispatchers.IO, block = ResetAllFixInfo(null) as suspend CoroutineScope.() -> Unit)
                    // join waits for the reset to finish so matching does not race with it.
                    job.join()
                    AppPrefs.fixedSongCount = 0
                    list = songs
                }
            }
            // Null arises in cache mode when there is no pending set.
            if (list.isNullOrEmpty()) {
                // 本地不需要请求的歌曲
                AppPrefs.setDorreRixRequestTime(System.currentTimeMillis())
                return
            }
            logDebug("start, size: ${list.size}", "songMatch")
            val result: MutableMap<String, List<FixAudioInfo>> = mutableMapOf()
            // With 45 songs and batch 20: songCount 2, temp 5, batchCount 3; the tail batch covers
            // indices 40 until 45 and uses progress index 2.
            val songCount =  list.size / batchSize
            val temp = list.size % batchSize
            val batchCount = songCount + (if (temp > 0) 1 else 0)
            if (AppPrefs.showDorreRixProgress) {
                AnalyticsEvents.sendEvent(if (nonet) "nonet_fix_start" else "fix_start")
            }
            for (i in 0 until songCount) {
                if (AppPrefs.showDorreRixProgress) {
                    // The animation is launched, not awaited, so it runs alongside the batch
                    // requests.
                    coroutineScope.launch(Dispatchers.IO) { DorreRixProgressAnimation(batchCount, i) }
                }
                result.putAll(songMatch(list, i * batchSize, (i + 1) * batchSize))
            }
            if (temp != 0) {
                if (AppPrefs.showDorreRixProgress) {
                    coroutineScope.launch(Dispatchers.IO) { DorreRixProgressAnimation(batchCount, batchCount - 1) }
                }
                result.putAll(songMatch(list, songCount * batchSize, songCount * batchSize + temp))
            }
            logDebug("end size:${result.size}", "songMatch")
            // 最后修复完毕，对audioMatch特征值重新赋值
            AppPrefs.lastAudioMatchVersion = DorreRixLogic.config.version
            // Every audioId in any response, including those with empty candidate lists, is
            // removed from the player controller.
            MusicController.deleteAudio(*result.keys.toTypedArray())
            if (fromCache) {
                // Entries left in pendingSongs, such as ones not at status 0, restart realFix in
                // cache mode; a pass whose filtered list is empty returns early, which ends the
                // recursion.
                DorreRixLogic.pendingSongs?.removeAll(list.toSet())
            }
            if (DorreRixLogic.pendingSongs.isNullOrEmpty()){
                return
            } else {
                realFix(coroutineScope, DorreRixLogic.pendingSongs!!, nonet, true)
            }
        }

        private suspend fun songMatch(waitMatchSongs: List<AudioInfo>, start: Int, end: Int): Map<String, List<FixAudioInfo>> {
            // subList is a view over start until end, so end is exclusive.
            val list = waitMatchSongs.subList(start, end)
            val resp = DorreRixLogic.requestMatches(list)
            // first is the success flag; second maps audioId to candidate fixes.
            if (!resp.first) {
                DorreRixLogic.enabled = false
            }
            if (resp.second.isEmpty()) {
                return resp.second
            }
            val tempList = arrayListOf<FixAudioInfo>()
            val singleAudios = arrayListOf<String>()
            val multiAudios = arrayListOf<String>()
            // Entries with no candidates are skipped here but still counted in retryCount and
            // returned to the caller.
            for ((k, v) in resp.second) {
                if (v.isEmpty()) continue
                if (v.size == 1) {
                    singleAudios.add(k)
                } else {
                    multiAudios.add(k)
                }
                tempList.addAll(v)
            }
            tempList.chunked(20).forEach {
                MediaDelegate.audioFixDelegate.insertFixedAudios(it)
            }
            // 按匹配数量标记歌曲状态
            AudioDataManager.setAudioFlags(1, *singleAudios.toTypedArray())
            // Songs with several candidates get no further handling in this method.
            AudioDataManager.setAudioFlags(4, *multiAudios.toTypedArray())

            DorreRixLogic.retryCount += resp.second.size
            val autoFixList = arrayListOf<AudioInfo>()
            for ((k, v) in resp.second) {
                if (v.size == 1) {
                    val raw = list.find { it.audioId == k }
                    val fix = v[0]
                    // In auto mode any song found in the batch takes the candidate
                    // unconditionally; its database write and fixed count happen after the loop
                    // through autoFixList.
                    if (AppPrefs.autoDorreRix) {
                        // 自动替换
                        if (raw != null) {
                            fix.copyToAudioInfo(raw)
                            raw.dorreRixStatus = 2
                            autoFixList.add(raw)
                            MusicLyricsSave.saveLyricFromFix(fix.audioId, fix.lyrics, fix.songName ?:"", fix.singerName ?: "", raw, from = "auto_fix", fromLaunch = false)
                            AnalyticsEvents.sendEvent("auto_fix", "value" to kotlin.runCatching {
                                raw.md5.ifEmpty { HashUtils.fileMd5(raw.path) }
                            }.getOrNull())
                        }
                        // A candidate whose audioId is not in this batch counts as a failure.
                        if (raw == null) DorreRixLogic.failCount++
                        if (raw != null && raw.dorreRixStatus == 0) {
                            if (!AppPrefs.showFixRedDot) {
                                AppPrefs.showFixRedDot = true
                                // 更新mascot的显示
                                MascotRuntimeState.updateMascot(true)
                            }
                        }
                    } else {
                        var handleSuc = false
                        // Without auto mode the candidate is applied only when the song is already
                        // fixed or its displayed title and artist equal the candidate's names
                        // exactly.
                        if (raw != null && (raw.dorreRixStatus == 2 ||
                                    (raw.getDisplayTitle() == fix.songName && raw.getDisplayArtist() == fix.singerName))) {
                            // Already-fixed songs are reapplied without being counted again.
                            if (raw.dorreRixStatus != 2) {
                                AppPrefs.fixedSongCount = AppPrefs.fixedSongCount + 1
                                HeaderStore.putHeader("fix_user", AppPrefs.fixedSongCount.toString())
                            }
                            raw.dorreRixStatus = 2
                            fix.copyToAudioInfo(raw)
                            MusicLyricsSave.saveLyricFromFix(fix.audioId, fix.lyrics, fix.songName ?:"", fix.singerName ?: "", raw, from = "auto_fix", fromLaunch = false)
                            AudioDataManager.updateAudioInfo(raw)
                            // Unlike the auto path, the song is saved and removed from the
                            // controller right away.
                            MusicController.deleteAudio(raw.audioId)
                            AnalyticsEvents.sendEvent("auto_fix", "value" to kotlin.runCatching {
                                raw.md5.ifEmpty { HashUtils.fileMd5(raw.path) }
                            }.getOrNull())
                            logDebug("auto_fix ${fix.songName}", "songMatch")
                            handleSuc = true
                        }
                        // Failure also covers raw being null; the red dot is raised once, and only
                        // for songs still at status 0.
                        if (!handleSuc) {
                            DorreRixLogic.failCount += 1
                            //  注意: 已经修复好的歌曲不再处理
                            if (raw != null && raw.dorreRixStatus == 0) {
                                if (!AppPrefs.showFixRedDot) {
                                    AppPrefs.showFixRedDot = true
                                    // 更新mascot的显示
                                    MascotRuntimeState.updateMascot(true)
                                }
                            }
                        }
                    }
                }
            }
            if (autoFixList.isNotEmpty()) {
                autoFixList.forEach {
                    AudioDataManager.updateAudioInfo(it)
                }
                // The count grows by the number auto-applied in this batch, and the header mirrors
                // the new total.
                AppPrefs.fixedSongCount = AppPrefs.fixedSongCount + autoFixList.size
                HeaderStore.putHeader("fix_user", AppPrefs.fixedSongCount.toString())
            }
            // The full response is returned, so realFix sees every audioId, including those with
            // no candidates.
            return resp.second
        }
    }
}
