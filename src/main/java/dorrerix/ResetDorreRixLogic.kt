/*
 * Clears the fix status of songs the server lists for reset. On first use, resetWrongInfo fetches
 * the reset list newer than the stored reset time and matches each item by md5 or normalized file
 * name against local fix records. It collects the matching audio ids, runs the reset task and
 * saves the newest server time. resetAudioInfo then zeroes dorreRixStatus on any given AudioInfo
 * whose id was matched. The resetDone flag and matchedAudioIds persist across calls on one
 * instance.
 */
package dorrerix

import util.CollectionUtils
import com.raldanor.musicplayer.api.ResetDorreRixItem
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.compose.logDebug
import datamanager.AudioDataManager
import app.datamanager.resetFixInfoTask
import kotlinx.coroutines.launch
import app.media6.MediaDelegate
import app.dallezo.AppPrefs
import app.util.AppScopes as AppScope
import app.util5.HashUtils
import java.util.Locale

class ResetDorreRixLogic {
    /**
     * Set only after a fetch succeeds, so a failed fetch is retried on the next resetAudioInfo
     * call.
     */
    var resetDone = false
    val matchedAudioIds = LinkedHashSet<String>()

    val formatKeywordPattern = lazy { Regex("mp3|m4a|5.1 surround sound|surround sound") }
    val separatorPattern = lazy { Regex("[_|\\-|\\||&|.| ]+") }
    val noisePattern = lazy {
        Regex(
            listOf(
                "(\\(\\d+k\\))?\\..{1,4}\$",
                "\\(.*?\\)",
                "\\[.*?\\]",
                "\\d+k",
                " \\d+fps"
            ).joinToString("|")
        )
    }

    /**
     * 对匹配到需要重置的歌曲，重置其修复状态
     */
    suspend fun resetAudioInfo(audioInfos: List<AudioInfo>) {
        if (!resetDone) {
            //首次调用时先拉取并匹配需要重置的歌曲
            resetWrongInfo()
        }
        if (matchedAudioIds.isNotEmpty()) {
            audioInfos.forEach {
                // Only nonzero statuses change, and they are edited in place on the given objects.
                if (it.dorreRixStatus != 0 && matchedAudioIds.contains(it.audioId)) {
                    it.dorreRixStatus = 0
                }
            }
        }
    }


    suspend fun fetchResetSongs(): List<ResetDorreRixItem>? {
        return runCatching {
            // Sends the saved reset time; any exception or unsuccessful result gives null.
            val result = DorreRixLogic.api.listSongs(AppPrefs.dorreRixResetTime)
            if (result.isSuccess()) result.data?.list.orEmpty().toList() else null
        }.getOrNull()
    }

    /**
     * Example: "My_Song (Live) 320k.mp3" lowercases and loses "mp3", separators become single
     * spaces giving "my song (live) 320k ", the noise pass strips "(live)" and "320k", and the
     * final collapse and trim leave "my song".
     */
    fun normalizeTitle(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        return name.lowercase(Locale.getDefault())
            .replace(formatKeywordPattern.value, " ")
            .replace(separatorPattern.value, " ")
            .replace(noisePattern.value, "")
            .replace(separatorPattern.value, " ")
            .trim()
    }


    /**
     * 拉取服务器需要重置的歌曲，与本地修复记录匹配后启动重置
     */
    suspend fun resetWrongInfo() {
        val resetSongs = fetchResetSongs() ?: return
        //记录服务器数据中最新的修改时间
        var resetTimeFromServer = 0L
        val matchers = ArrayList<SongMatcher>()
        logDebug("resetList ${resetSongs.size}", "songMatch")
        resetSongs.forEach { item ->
            if ((item.m_dt ?: 0L) > resetTimeFromServer) resetTimeFromServer = item.m_dt ?: 0L
            if (item.md5 != null || item.file_name != null) {
                matchers.add(SongMatcher(normalizeTitle(item.file_name), item.md5 ?: ""))
            }
        }
        val audioFixInfos = MediaDelegate.audioFixDelegate.getFixedAudioInfos()
        if (audioFixInfos.isNotEmpty()) {
            for (audioFixInfo in audioFixInfos) {
                for (matcher in matchers) {
                    val filename = normalizeTitle(audioFixInfo.filename)
                    val audioId = audioFixInfo.audioId
                    //本地md5为空时，依次使用缓存、音频信息中的md5或根据文件计算
                    var md5 = audioFixInfo.md5.ifEmpty { DorreRixLogic.serverNames?.get(audioId) ?: "" }
                    if (md5.isEmpty()) {
                        val prevAudioInfo =
                            AudioDataManager.getPreviousAudioLiveData().value?.firstOrNull { it.audioId == audioId }
                                ?: AudioDataManager.queryAudioById(audioId)
                        md5 = prevAudioInfo?.md5?.ifEmpty {
                            runCatching { HashUtils.md5FilePath(prevAudioInfo.path) }.getOrNull().orEmpty()
                        }.orEmpty()
                    }
                    // Caches a found md5 per audio id, so the lookup above skips rehashing for the
                    // next matcher and for later runs.
                    if (md5.isNotEmpty()) {
                        if (DorreRixLogic.serverNames == null) {
                            DorreRixLogic.serverNames = LinkedHashMap()
                        }
                        DorreRixLogic.serverNames?.put(audioId, md5)
                    }
                    //md5相同，或服务器文件名包含本地文件名，即视为匹配
                    if (matcher.md5.isNotEmpty() && matcher.md5 == md5
                        || matcher.serverFileName.isNotEmpty() && filename.isNotEmpty()
                        && matcher.serverFileName.contains(filename, ignoreCase = true)
                    ) {
                        logDebug("reset match ${audioFixInfo.songName}, ${audioFixInfo.md5}", "songMatch")
                        matchedAudioIds.add(audioFixInfo.audioId)
                        // Stops at the first matching item; the set also ignores repeated ids.
                        break
                    }
                }
            }
        }
        //对匹配到的歌曲启动重置并等待完成
        if (matchedAudioIds.isNotEmpty()) {
            // Launched in the app scope and joined, so this call waits until the reset task ends.
            AppScope.getScope().launch { resetFixInfoTask(matchedAudioIds.toTypedArray()) }.join()
        }
        resetDone = true
        if (resetTimeFromServer > 0L) {
            AppPrefs.dorreRixResetTime = resetTimeFromServer.toString()
        }
    }

}
