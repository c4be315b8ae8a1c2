/*
 * Matches local songs against a remote song-match service in batches and stores the candidates it
 * returns. startSongMatch launches run, which calls realFix. realFix picks the songs to match,
 * splits them into batches for songMatch, and repeats on whatever is left in pendingSongs.
 * songMatch gets candidates through requestDorreRixData, which builds the request in
 * fetchMatchResponse and reads the response back by the keys kept in matchKeyCache; it then saves
 * the candidates, sets each song's status and applies single matches when allowed. The counters,
 * flags and cache on the object add up over one run, and run resets them all when it finishes.
 */
package com.raldanor.musicplayer.utils.logic

import android.net.Uri
import api.SongMatchService
import app.context.AppContext
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.raldanor.base.api.BaseResponse
import app.compose.getAlbumOrDefault as displayArtist
import com.raldanor.base.displayTitle
import app.compose.logDebug
import app.compose.logInfo
import com.raldanor.musicplayer.api.SongMatchData
import com.raldanor.ta.database.DatabaseManager
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.audio.FixAudioInfo
import datamanager.AudioDataManager
import app.util.AnalyticsEvents as Analytics
import common.AppCoroutines
import common.BuildEnv
import config.SongMatchConfig
import extensions.applyTo
import fix.FixDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lyrics.LyricsRepository
import network.ApiClient
import app.music.MusicController as PlaybackRepository
import app.util.SettingsStore as AppSettings
import state.FixStateHolder
import stats.UserProperties
import util.FileMd5Util
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object DorreRixLogic {

    /**
     * Number of songs that got an entry in a batch's result map, including entries whose candidate
     * list was empty; songMatch adds to it, and run reports it and then sets it back to zero.
     */
    var matchCount = 0
    /**
     * Counts single-candidate songs that were auto-applied or left for the user; run maps it to
     * report status 3 when above zero, else 4.
     */
    var fixCount = 0

    var songMatchJob: Job? = null
    var fixJob: Job? = null

    /**
     * Song id to the key that song was sent under; it is created on the first request, and run
     * clears it and sets it to null when it ends.
     */
    var matchKeyCache: MutableMap<String, String>? = null
    var isMatching = false
    var startTime: Long = 0L
    /**
     * Cleared by any batch whose request failed; run advances lastMatchTime only while this is
     * still true at the end.
     */
    var allSuccess: Boolean = true
    /**
     * Songs queued to be matched after the current list; realFix takes a snapshot with toList,
     * removes what it processed, and loops while any remain.
     */
    var pendingSongs: CopyOnWriteArrayList<AudioInfo>? = null

    val config: SongMatchConfig by lazy { SongMatchConfig() }
    private val matchApi by lazy { ApiClient.create(SongMatchService::class.java) as SongMatchService }
    private val dataSource by lazy { FixDataSource() }

    /**
     * True only when the localJson setting is on and at least pollInterval hours have passed since
     * lastMatchTime; with a pollInterval of 24, the gap must be 86,400,000 ms.
     */
    fun shouldAutoMatch(): Boolean {
        return config.localJson.value
            && System.currentTimeMillis() - AppSettings.lastMatchTime >= config.pollInterval.value * 3600000L
    }

    /**
     * Returns the job at once; the matching runs in run on the app scope, and that coroutine's
     * scope is passed down so that progress updates launch as its children.
     */
    fun startSongMatch(list: List<AudioInfo>, isNoNet: Boolean, shouldMerge: Boolean): Job {
        return AppCoroutines.scope().launch(AppCoroutines.dispatcher()) {
            run(this, list, isNoNet, shouldMerge)
        }
    }

    /**
     * Builds a JSON object whose properties map each song's key to its title and posts its string
     * form; returns that string with the response, or null if anything throws, including the
     * network call.
     */
    suspend fun fetchMatchResponse(songList: List<AudioInfo>): Pair<String, BaseResponse<JsonObject>>? {
        return runCatching {
            val json = JsonObject()
            if (matchKeyCache == null) {
                matchKeyCache = mutableMapOf()
            }
            songList.forEach { song ->
                val info = kotlin.runCatching {
                    // The title minus its last extension is what is sent: "a.b.mp3" becomes "a.b"
                    // and is then URI-decoded; a null title becomes empty.
                    var keyName = song.title ?: ""
                    if (keyName.contains(".")) {
                        keyName = keyName.substring(0, keyName.lastIndexOf("."))
                    }

                    // The key stored per song id must be reused, because requestDorreRixData looks
                    // the response up by that same key. An empty md5 is computed from the file.
                    val key = matchKeyCache?.get(song.id)
                        ?: song.md5.ifEmpty { FileMd5Util.md5(song.path) }
                    key to Uri.decode(keyName)
                }.getOrNull()
                // Songs whose key could not be computed, or is empty, are left out of both the
                // request and the cache.
                if (info?.first.isNullOrEmpty()) return@forEach
                json.addProperty(info?.first, info?.second)
                matchKeyCache?.set(song.id, info?.first ?: "")
            }
            val tag = json.toString()
            tag to matchApi.matchSongs(tag)
        }.onFailure {
            if (BuildEnv.isDebug()) {
                it.printStackTrace()
            }
        }.getOrNull()
    }

    /**
     * Returns whether the response reported success, paired with a map from song id to that song's
     * usable candidates; a failed or null response gives false and an empty map.
     */
    suspend fun requestDorreRixData(songList: List<AudioInfo>): Pair<Boolean, Map<String, List<FixAudioInfo>>> {
        val res = fetchMatchResponse(songList)
        val baseResponse = res?.second
        val dorreRixData = mutableMapOf<String, List<FixAudioInfo>>()

        logDebug("songMatch", "request: ${res?.first} \n response: $baseResponse")
        if (baseResponse != null && baseResponse.isSuccess()) {
            baseResponse.getData()?.run {
                songList.forEach { song ->
                    val fixList = kotlin.runCatching {
                        Gson().fromJson<List<SongMatchData>>(
                            this[matchKeyCache?.get(song.id) ?: ""],
                            object : TypeToken<List<SongMatchData>>() {}.type
                        )
                    }.getOrNull()
                    // Candidates without a name, singer or id are dropped; a song whose candidates
                    // are all dropped still gets an empty list in the map.
                    fixList?.mapNotNull { d ->
                        if (d.song_name.isNullOrEmpty() || d.singer.isNullOrEmpty() || d.id == null) {
                            return@mapNotNull null
                        }

                        // Lyrics text is written to files/lyrics/match_<songId>_<candidateId>,
                        // overwriting any earlier file of that name; if the write fails, the path
                        // stays null and the candidate is kept.
                        val lrcPath: String? = if (d.lyric.isNullOrEmpty()) {
                            null
                        } else {
                            kotlin.runCatching {
                                val lyricsDir = File(AppContext.context.filesDir, "lyrics")
                                if (!lyricsDir.exists()) {
                                    lyricsDir.mkdirs()
                                }
                                val file = File(lyricsDir, "match_${song.id}_${d.id}")
                                file.writeText(d.lyric)
                                file.absolutePath
                            }.getOrNull()
                        }

                        FixAudioInfo(
                            song.id,
                            d.id!!,
                            d.song_name,
                            d.singer,
                            d.song_cover,
                            d.duration?.toLong(),
                            d.tags,
                            d.album_name,
                            d.album_cover,
                            d.lang,
                            d.pb_dt,
                            lrcPath,
                            d._score,
                            d.match_type,
                            d.md5 ?: "",
                            d.file_name
                        )
                    }?.let {
                        dorreRixData[song.id] = it
                    }
                }
            }
        }
        return (baseResponse?.isSuccess() == true) to dorreRixData
    }

    /**
     * Runs one whole pass: realFix does the work, then the result is logged, the state is
     * published, and every counter and cache is reset so the next pass starts from zero.
     */
    private suspend fun run(scope: CoroutineScope, songList: List<AudioInfo>, isNoNet: Boolean, shouldMerge: Boolean) {
        startTime = System.currentTimeMillis()
        realFix(scope, songList, isNoNet, shouldMerge)
        if (allSuccess) {
            AppSettings.lastMatchTime = System.currentTimeMillis()
        }
        AudioDataManager.notifyDataChanged("home_audio")
        // Elapsed time in whole seconds, so 2,500 ms gives 2.
        val cost = (System.currentTimeMillis() - startTime) / 1000
        Analytics.logEvent(
            "fix_action",
            "act" to "song_match",
            "count" to "${matchCount}",
            "all_suc" to "${allSuccess}",
            "cost" to "${cost}",
        )
        logInfo("songMatch", "finish, allSuc: $allSuccess, count: $matchCount, cost: $cost s")
        kotlin.runCatching {
            fixJob?.cancel()
        }

        // 0 when reporting is off; otherwise 3 if any single-candidate song was counted and 4 if
        // none, and 4 also triggers onFixFinished below.
        val reportStatus = if (AppSettings.isFixReportEnabled()) {
            if (fixCount > 0) 3 else 4
        } else {
            0
        }

        FixStateHolder.fixState.value = FixStateHolder.currentFixState().copy(
            progress = 0f,
            fixCount = fixCount,
            status = reportStatus
        )

        if (AppSettings.isFixReportEnabled()) {
            Analytics.logFixEvent(if (isNoNet) "nonet_fix_result" else "fix_completed", "${fixCount}")
        }

        AppSettings.isFixing = false
        // The reset has to come after the counts were read into the state and analytics above.
        matchKeyCache?.clear()
        matchKeyCache = null
        pendingSongs = null
        startTime = 0L
        allSuccess = true
        matchCount = 0
        fixCount = 0
        if (reportStatus == 4) {
            AppCoroutines.scope().launch(Dispatchers.IO) {
                dataSource.onFixFinished()
            }
        }
    }

    /**
     * Chooses the songs to match, runs them in batches of pollTime, then recurses on any songs
     * left in pendingSongs.
     */
    private suspend fun realFix(scope: CoroutineScope, songList: List<AudioInfo>, isNoNet: Boolean, shouldMerge: Boolean) {
        val batchSize = config.pollTime.value
        // In merge mode the list argument is ignored: a snapshot of pendingSongs is used, keeping
        // only songs whose status is still 0. Otherwise, once the daily count is reached, only
        // status-0 songs are matched; before that, every status is reset and the whole list is
        // matched.
        val localSongs = if (shouldMerge) {
            pendingSongs?.let { songs ->
                songs.toList().also {
                    dataSource.loadFixStatus(it)
                }.filter { it.dorreRixStatus == 0 }
            }
        } else {
            dataSource.loadFixStatus(songList)
            if (AppSettings.dailyMatchCount >= config.totalPollPerDay.value) {
                songList.filter { it.dorreRixStatus == 0 }
            } else {
                AudioDataManager.resetDorreRixStatus().join()
                songList.also {
                    AppSettings.fixUserCount = 0
                }
            }
        }

        // Having nothing to match still counts as a completed match for the poll interval.
        if (localSongs.isNullOrEmpty()) {
            AppSettings.lastMatchTime = System.currentTimeMillis()
            return
        }
        logInfo("songMatch", "start, size: ${localSongs.size}")
        val dorreRixDataMap = mutableMapOf<String, List<FixAudioInfo>>()
        // With 45 songs and a batchSize of 20, there are two full batches [0,20) and [20,40), a
        // residue of 5 in [40,45), and a totalSize of 3. batchSize must be above zero or the
        // division throws.
        val indexSize = localSongs.size / batchSize
        val residue = localSongs.size % batchSize
        val totalSize = indexSize + (if (residue > 0) 1 else 0)

        if (AppSettings.isFixReportEnabled()) {
            Analytics.logFixEvent(if (isNoNet) "nonet_fix_start" else "fix_start")
        }

        for (pos in 0 until indexSize) {
            if (AppSettings.isFixReportEnabled()) {
                // Progress updates run on IO as children of the run coroutine and are not awaited
                // before the batch starts.
                scope.launch(Dispatchers.IO) {
                    dataSource.updateProgress(totalSize, pos)
                }
            }
            dorreRixDataMap.putAll(songMatch(localSongs, pos * batchSize, (pos + 1) * batchSize))
        }
        if (residue != 0) {
            if (AppSettings.isFixReportEnabled()) {
                scope.launch(Dispatchers.IO) {
                    dataSource.updateProgress(totalSize, totalSize - 1)
                }
            }
            dorreRixDataMap.putAll(songMatch(localSongs, batchSize * indexSize, batchSize * indexSize + residue))
        }
        logInfo("songMatch", "end size:${dorreRixDataMap.size}")

        // Setting it to the daily limit makes the next non-merge pass take the filter branch
        // instead of resetting every status.
        AppSettings.dailyMatchCount = config.totalPollPerDay.value
        PlaybackRepository.notifyFixUpdated(*dorreRixDataMap.map { it.key }.toTypedArray())
        if (shouldMerge) {
            // Snapshot songs that were filtered out for a non-zero status stay queued; the next
            // merge pass filters them out again and returns if nothing else is left.
            pendingSongs?.removeAll(localSongs.toSet())
        }
        // This also runs after a non-merge pass, so songs queued during it are matched in merge
        // mode before run finishes.
        pendingSongs?.let { remains ->
            if (remains.isNotEmpty()) {
                realFix(scope, remains, isNoNet, true)
            }
        }
    }

    /**
     * Matches localSongs[from, to), stores every candidate, and sets status 1 for songs with one
     * candidate and 4 for songs with several; songs with no candidates keep their status. Single
     * matches are then applied or counted.
     */
    private suspend fun songMatch(localSongs: List<AudioInfo>, from: Int, to: Int): Map<String, List<FixAudioInfo>> {
        val batch = localSongs.subList(from, to)
        val result = requestDorreRixData(batch)
        if (!result.first) {
            allSuccess = false
        }
        if (result.second.isEmpty()) {
            return result.second
        }

        val dorreRixData = result.second
        val allFixInfo = mutableListOf<FixAudioInfo>()
        val single = mutableListOf<String>()
        val multi = mutableListOf<String>()
        dorreRixData.forEach {
            if (it.value.isNotEmpty()) {
                if (it.value.size == 1) {
                    single.add(it.key)
                } else {
                    multi.add(it.key)
                }
                allFixInfo.addAll(it.value)
            }
        }
        // Inserted 20 rows per call.
        allFixInfo.chunked(20).forEach {
            DatabaseManager.fixAudioInfoDao.insert(it)
        }
        // songs with one candidate get status 1, songs with several get status 4
        AudioDataManager.audioRepository.updateDorreRixStatus(1, *single.toTypedArray())
        AudioDataManager.audioRepository.updateDorreRixStatus(4, *multi.toTypedArray())
        // Counts every song in the map, including those with empty lists.
        matchCount += dorreRixData.size

        val autoFixList = mutableListOf<AudioInfo>()
        dorreRixData.forEach { map ->
            if (map.value.size == 1) {
                // A song not found in the batch is skipped, but in auto-fix mode it is still
                // counted in fixCount.
                val song = batch.firstOrNull { it.id == map.key }
                val dorreRixInfo = map.value[0]
                if (AppSettings.isAutoFix()) {
                    if (song != null) {
                        // Auto-applied songs are saved together after the loop and still fall
                        // through to fixCount below; their status is now 2, so they never trigger
                        // the tip.
                        dorreRixInfo.applyTo(song)
                        song.dorreRixStatus = 2
                        autoFixList.add(song)
                        LyricsRepository.saveLyrics(
                            audioId = dorreRixInfo.audioId,
                            lyricPath = dorreRixInfo.lyrics,
                            songName = dorreRixInfo.songName ?: "",
                            singerName = dorreRixInfo.singerName ?: "",
                            audioInfo = song,
                            "auto_fix"
                        )
                        val md5 = kotlin.runCatching {
                            song.md5.ifEmpty { FileMd5Util.md5(song.path) }
                        }.getOrNull()
                        Analytics.logFixEvent("auto_fix", md5 = md5)
                    }
                } else {
                    // a song that is already fixed or whose title and artist equal the match is applied directly
                    val fixed = if (song != null && (song.dorreRixStatus == 2 ||
                            (song.displayTitle() == dorreRixInfo.songName && song.displayArtist() == dorreRixInfo.singerName))
                    ) {
                        // fixUserCount grows only for a song being applied for the first time; a
                        // song already at status 2 is refreshed without being counted.
                        if (song.dorreRixStatus != 2) {
                            val userCount = AppSettings.fixUserCount + 1
                            AppSettings.fixUserCount = userCount
                            UserProperties.set("fix_user", userCount.toString())
                        }
                        song.dorreRixStatus = 2
                        dorreRixInfo.applyTo(song)
                        LyricsRepository.saveLyrics(
                            audioId = dorreRixInfo.audioId,
                            lyricPath = dorreRixInfo.lyrics,
                            songName = dorreRixInfo.songName ?: "",
                            singerName = dorreRixInfo.singerName ?: "",
                            audioInfo = song,
                            "auto_fix"
                        )
                        AudioDataManager.updateAudioInfo(song)
                        PlaybackRepository.notifyFixUpdated(song.id)
                        val md5 = kotlin.runCatching {
                            song.md5.ifEmpty { FileMd5Util.md5(song.path) }
                        }.getOrNull()
                        Analytics.logFixEvent("auto_fix", md5 = md5)
                        logInfo("songMatch", "auto_fix ${dorreRixInfo.songName}")
                        true
                    } else {
                        false
                    }
                    // Songs applied here skip both fixCount and the tip.
                    if (fixed) {
                        return@forEach
                    }
                }
                fixCount++
                if (song != null && song.dorreRixStatus == 0 && !AppSettings.hasFixTip) {
                    AppSettings.hasFixTip = true
                    FixStateHolder.showFixTip(true)
                }
            }
        }
        if (autoFixList.isNotEmpty()) {
            autoFixList.forEach {
                AudioDataManager.updateAudioInfo(it)
            }
            // All auto-applied songs of this batch are added to the count at once.
            AppSettings.fixUserCount = AppSettings.fixUserCount + autoFixList.size
            UserProperties.set("fix_user", "${AppSettings.fixUserCount}")
        }
        return dorreRixData
    }

}
