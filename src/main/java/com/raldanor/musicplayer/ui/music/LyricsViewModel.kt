/*
 * Holds the lyrics screen state for one audio at a time. init starts collectors for connectivity,
 * saved-lyrics updates, play state, progress and settings. updateAudioId resets the display and
 * loads lyrics on IO from the stored record, falling back to folder, Musix and online searches.
 * Every loaded or found result goes through updateLyric, which applies it on Main and then updates
 * the record on IO. Several paths compare curAudioId with the audio they loaded for before
 * applying, because the id can change while a load is running. destroy undoes init and is called
 * from onCleared.
 */
package com.raldanor.musicplayer.ui.music

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.AudioDatabase
import app.audio.model.AudioLyricsInfo
import datamanager.AudioDataManager
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lyrics.LyricsParser
import lyrics.LyricsInfo
import lyrics.MusicLyricsSave
import lyrics.LyricsAutoSearch
import app.intent2.toAudioInfo
import app.music.MusicController
import app.room.RoomUrl
import java.io.File

class LyricsViewModel : ViewModel() {

    /**
     * Guards init so its collectors start once, until destroy resets this flag.
     */
    private var isInit = false

    /**
     * Built during construction with the view model scope. init launches its collector jobs and
     * destroy cancels them.
     */
    private val lyricViewState = LyricViewState(getViewModelScope())

    fun getLyricViewState() = lyricViewState

    /**
     * Holds the jobs started by init. clearJobs cancels and empties the list before each init and
     * in destroy.
     */
    private val jobs by lazy(JobListInitializer)

    private var curAudioId = ""
    var fromDesktop = false

    fun setCurAudioId(audioId: String) {
        curAudioId = audioId
    }

    fun getCurAudioId() = curAudioId

    /**
     * Starts with searching on, so the screen shows searching until a load or search clears it.
     */
    private val viewState = mutableStateOf(LyricsUiState(isSearching = true))
    var onHasLyricsChange: ((hasLyrics: Int) -> Unit)? = null

    var loadLyricJob: Job? = null

    fun getViewState() = viewState.value

    fun setViewState(vs: LyricsUiState) {
        viewState.value = vs
    }

    var lyricsFromFix = false

    val isLyricsFromFix get() = lyricsFromFix

    private fun getViewModelScope() = this.viewModelScope

    /**
     * Repeat calls return at once until destroy. Each collector is cancelled before it is
     * relaunched, so none runs twice.
     */
    fun init(fromDesktop: Boolean = false, onHasLyricsChange: ((Int) -> Unit)? = null) {
        if (isInit) {
            return
        }
        this.fromDesktop = fromDesktop
        this.onHasLyricsChange = onHasLyricsChange
        isInit = true
        clearJobs()
        // Loading is first set from current connectivity. SearchingFlagCollector then starts an
        // auto search when the connection comes back while loading is set.
        jobs += getViewModelScope().launch {
            setViewState(
                getViewState().copy(
                    isLoading = !NetworkMonitor.isConnected()
                )
            )
            NetworkMonitor.connectionFlow().collect(SearchingFlagCollector(this@LyricsViewModel))
        }
        jobs += getViewModelScope().launch {
            MusicLyricsSave.lyricsUpdateFlow.collect(LyricDataCollector(this@LyricsViewModel))
        }
        lyricViewState.stopFrameClock.value = ""
        lyricViewState.stopPhonemeClock.value = ""
        // Each lyric view job is cancelled before it is replaced, so a second init after destroy
        // leaves only one of each running.
        lyricViewState.playStateJob?.cancel()
        lyricViewState.playStateJob = lyricViewState.scope.launch {
            lyricViewState.collectPlayState()
        }
        lyricViewState.progressJob?.cancel()
        lyricViewState.progressJob = lyricViewState.scope.launch {
            lyricViewState.collectProgress()
        }
        lyricViewState.settingsJob?.cancel()
        lyricViewState.settingsJob = lyricViewState.scope.launch {
            lyricViewState.collectSettings()
        }
    }

    /**
     * The lock keeps two callers from resetting state and starting loads at the same time. The
     * coroutine body itself runs outside the lock. With the same id and no forceUpdate, the call
     * does nothing.
     */
    fun updateAudioId(audioId: String?, forceUpdate: Boolean = false) {
        synchronized(this@LyricsViewModel) {
            if (curAudioId != audioId || forceUpdate) {
                lyricsFromFix = false
                // A null id is stored as empty, and later lookups run with the empty id.
                curAudioId = audioId ?: ""
                lyricViewState.hasLyrics.value = false
                lyricViewState.lyricsResult = LyricsResult("", emptyList())
                lyricViewState.lrc.clear()
                lyricViewState.stopFrameClock.value = ""
                lyricViewState.stopPhonemeClock.value = ""
                // Sends -1 while lyrics are unknown, unlike the 1 or 0 sent after a result is
                // applied.
                onHasLyricsChange?.invoke(-1)

                setViewState(
                    getViewState().copy(
                        isSearching = true
                    )
                )
                // The previous load is cancelled so an older audio's lyrics are not applied after
                // the switch.
                loadLyricJob?.cancel()
                loadLyricJob = getViewModelScope().launch(Dispatchers.IO) {
                    val audio = AudioDataManager.getAudioLyricsInfo(getCurAudioId())

                    // No record, or a record with neither path, means nothing is stored locally,
                    // so the load goes straight to auto search.
                    if (audio == null ||
                        (audio.lyricsPath.isEmpty() && audio.fixLyricsPath.isNullOrEmpty())
                    ) {
                        autoSearch(getCurAudioId())
                        return@launch
                    }
                    var lyricsResult: LyricsInfo? = null
                    // Applying is skipped when the current id changed while the record was being
                    // read on IO.
                    if (getCurAudioId() == audio.audioId) {
                        lyricsResult = runCatching {
                            // lyricsType 1 reads the fix path and marks the lyrics as coming from
                            // the fix. A null fix path parses null.
                            val file = if (audio.lyricsType == 1) {
                                lyricsFromFix = true
                                audio.fixLyricsPath?.let { File(it) }
                            } else {
                                File(audio.lyricsPath)
                            }
                            LyricsParser.parse(file?.readText())
                        }.getOrNull()
                        updateLyric(audio.lrcOffset, lyricsResult)
                    }
                    setViewState(
                        getViewState().copy(
                            isSearching = false
                        )
                    )
                    // Stops when searching is disabled on desktop, or when both the folder and
                    // Musix statuses are already non-zero.
                    if (notSearchData() || (audio.folderLyricsStatus != 0 && audio.musixSearchLyricsStatus != 0)) {
                        return@launch
                    }
                    audioId ?: return@launch
                    val searchStaus =
                        AudioDataManager.getAudioInfo(audioId)
                    var lyrics = ""
                    // The folder search needs a zero folder status and found audio info.
                    if (lyrics.isEmpty() && audio.folderLyricsStatus == 0 && searchStaus != null) {
                        lyrics = MusicLyricsSave.searchFolderLyrics(searchStaus, audio)
                    }
                    // Musix is tried only if the folder gave nothing, the loaded lyrics are not
                    // synced and the Musix status is 0. For example, unsynced stored lyrics with
                    // Musix status 0 still get a Musix attempt.
                    if (lyrics.isEmpty() && lyricsResult?.isSynced != true &&
                        audio.musixSearchLyricsStatus == 0 && searchStaus != null
                    ) {
                        lyrics = MusixLyricsSearch(searchStaus, audio).search("", "")
                    }
                    if (lyrics.isEmpty()) {
                        return@launch
                    }
                    // Found text is saved first. The record is then read again so the saved file
                    // and its offset are what gets applied, not the raw text.
                    val success =
                        MusicLyricsSave.saveLyrics(
                            audioId,
                            lyrics,
                            false
                        )
                    if (!success) {
                        return@launch
                    }
                    val updatedAudio = AudioDataManager.getAudioLyricsInfo(audioId) ?: return@launch
                    lyricsFromFix = false
                    val offset = updatedAudio.lrcOffset
                    val newLyricsInfo = getLocalLyricInfo(updatedAudio)

                    updateLyric(
                        offset,
                        newLyricsInfo
                    )
                    // Desktop sessions skip the player state notification.
                    if (!fromDesktop) {
                        PlayerStateManager.onLyricsUpdated()
                    }
                }
            }
        }
    }

    /**
     * Applies on Main first so the view updates before the record write on IO. Both steps accept
     * null and return without changes.
     */
    suspend fun updateLyric(offset: Long, lyricData: LyricsInfo?) {
        withContext(Dispatchers.Main) {
            ApplyLyricTask(lyricData, this@LyricsViewModel, offset).run()
        }
        withContext(Dispatchers.IO) {
            SaveLyricsTask(lyricData, this@LyricsViewModel).run()
        }
    }

    suspend fun autoSearch(audioId: String) {
        // Saves the found text and parses it. The result is applied only if this audio is still
        // current, but it is returned either way so callers can log whether it had lines. The save
        // result is not checked.
        suspend fun onLyricResult(lyrics: String): LyricsInfo? {
            MusicLyricsSave.saveLyrics(audioId, lyrics, false)
            val result = runCatching {
                LyricsParser.parse(lyrics)
            }.getOrNull()
            if (curAudioId != audioId) {
                return result
            }
            updateLyric(0, result)
            if (!fromDesktop) {
                PlayerStateManager.onLyricsUpdated()
            }
            return result
        }

        // When auto search is off, or when searching is disabled on desktop, this only clears
        // searching and returns.
        if (!LyricsPreferences().autoSearchLyrics.value || notSearchData()) {
            setViewState(
                getViewState().copy(
                    isSearching = false
                )
            )
            return
        }
        // isFinished stays true while this search runs, and every return below sets it back to
        // false.
        setViewState(
            getViewState().copy(
                isSearching = false,
                isFinished = true
            )
        )
        var info = AudioDataManager.getAudioInfo(audioId)
        // Online audio with no stored info falls back to the playing item, but only when that item
        // is this audio.
        if (info == null && AudioIdUtils.isOnlineAudio(audioId)) {
            if (audioId == MusicController.currentPlayInfo.value?.id) {
                info = MusicController.currentPlayInfo.value?.toAudioInfo()
            }
        }
        // With no info, the current id is cleared under the lock if it still names this audio. A
        // later updateAudioId for the same id is then not skipped as unchanged.
        if (info == null) {
            synchronized(this@LyricsViewModel) {
                if (curAudioId == audioId) {
                    curAudioId = ""
                }
            }
            setViewState(
                getViewState().copy(
                    isFinished = false
                )
            )
            return
        }
        val searchTitle = AppUtils.getSearchTitle(info, "")
        // An unknown title ends the search. An unknown artist is searched as empty instead.
        if (searchTitle.isUnknownText()) {
            setViewState(
                getViewState().copy(
                    isFinished = false
                )
            )
            return
        }
        var searchArtist = AppUtils.getSearchArtist(info, "")
        if (searchArtist.isUnknownText()) {
            searchArtist = ""
        }
        if (info.id.isEmpty()) {
            setViewState(
                getViewState().copy(
                    isFinished = false
                )
            )
            return
        }
        val lyricsInfo = AudioDataManager.getAudioLyricsInfo(audioId)
        // A non-zero folder status skips the folder search and leaves the text empty.
        var lyrics = if (lyricsInfo != null && lyricsInfo.folderLyricsStatus != 0) {
            ""
        } else {
            MusicLyricsSave.searchFolderLyrics(info, lyricsInfo)
        }
        // Runs only when the folder gave nothing, and then when there is no record yet or the
        // Musix status is 0.
        if (lyrics.isEmpty() && (lyricsInfo == null || lyricsInfo.musixSearchLyricsStatus == 0)) {
            lyrics = MusixLyricsSearch(info, isNewAudio = lyricsInfo == null).search("", "")
        }
        if (lyrics.isNotEmpty()) {
            onLyricResult(lyrics)
        } else if (NetworkMonitor.isConnected() && (lyricsInfo == null || lyricsInfo.searchLyricsStatus == 0)) {
            val startTime = System.currentTimeMillis()
            var source = ""
            var onlineLyrics: String
            // Online room audio first asks the room repository, using the id without its prefix.
            // An empty answer falls through to the general search, whose pair supplies the source
            // and the text.
            if (RoomUrl.isOnlineRoomAudio(info.path ?: "", info.id)) {
                source = "online"
                val roomId = info.id.removePrefix("online_room_")
                onlineLyrics = OnlineRoomLyricsRepo.fetchLyrics(roomId)
                AppUtils.log("search_lyric", "online end: $roomId \n $onlineLyrics")
            } else {
                onlineLyrics = ""
            }
            if (onlineLyrics.isEmpty()) {
                val searchResult = LyricsAutoSearch().search(searchTitle, searchArtist)
                source = searchResult.first
                onlineLyrics = searchResult.second
            }
            // Elapsed seconds to two decimals. For example, 1534 ms gives 1.53 in a locale that
            // uses a decimal point.
            val duration = "%.2f".format((System.currentTimeMillis() - startTime) * 1.0f / 1000L)
            // Nothing found logs a start event followed by a fail with reason no_found.
            if (onlineLyrics.isEmpty()) {
                AnalyticsEvents.logLyricsSearch(
                    "auto_search_start",
                    info.title.forLog(),
                    info.songName.forLog(),
                    info.artist.forLog(),
                    info.album.forLog(),
                    searchTitle.forLog(),
                    searchArtist.forLog(),
                    md5 = info.md5.forLog(),
                    from = "play"
                )
                AnalyticsEvents.logLyricsSearch(
                    "auto_search_fail",
                    info.title.forLog(),
                    info.songName.forLog(),
                    info.artist.forLog(),
                    info.album.forLog(),
                    searchTitle,
                    searchArtist,
                    md5 = info.md5.forLog(),
                    reason = "no_found",
                    duration = duration,
                    from = "play"
                )
            } else {
                val result = onLyricResult(onlineLyrics)
                AnalyticsEvents.logLyricsSearch(
                    "auto_search_start",
                    info.title.forLog(),
                    info.songName.forLog(),
                    info.artist.forLog(),
                    info.album.forLog(),
                    searchTitle.forLog(),
                    searchArtist.forLog(),
                    md5 = info.md5.forLog(),
                    from = "play"
                )
                // Lyrics that were found but parsed to no lines are logged as apply_fail.
                // Otherwise a success is logged with the source.
                if (result?.lines.isNullOrEmpty()) {
                    AnalyticsEvents.logLyricsSearch(
                        "auto_search_fail",
                        info.title.forLog(),
                        info.songName.forLog(),
                        info.artist.forLog(),
                        info.album.forLog(),
                        searchTitle,
                        searchArtist,
                        md5 = info.md5.forLog(),
                        reason = "apply_fail",
                        duration = duration,
                        from = "play"
                    )
                } else {
                    AnalyticsEvents.logLyricsSearch(
                        "auto_search_suc",
                        info.title.forLog(),
                        info.songName.forLog(),
                        info.artist.forLog(),
                        info.album.forLog(),
                        searchTitle,
                        searchArtist,
                        md5 = info.md5.forLog(),
                        duration = duration,
                        from = "play",
                        source = source
                    )
                }
            }
            // Mark the audio as searched so the online search is not repeated
            val id = info.id
            // Runs after every online attempt, found or not. A missing record is inserted with
            // status 1. An existing id is updated in both the local and online lyrics tables, in
            // chunks of at most 20 ids, which here is one chunk.
            if (AudioDataManager.getAudioLyricsInfo(id) == null) {
                AudioDataManager.insertAudioLyricsInfo(AudioLyricsInfo(id, "", searchLyricsStatus = 1))
            } else {
                AudioIdUtils.splitIntoChunks(arrayOf(id).toList(), 20).forEach { ids ->
                    AudioDatabase.lyricsDao.updateSearchLyricsStatus(1, *ids.toTypedArray())
                    AudioDatabase.onlineLyricsDao.updateSearchLyricsStatus(1, *ids.toTypedArray())
                }
            }
        }
        setViewState(
            getViewState().copy(
                isFinished = false
            )
        )
    }

    /**
     * True only when all three hold: a desktop session, searching disabled in the settings, and
     * plugin data ready.
     */
    fun notSearchData() = fromDesktop && LyricsSettings.isSearchDisabled() && PluginDataManager.isReady()

    /**
     * Resets the init state, the callback and the current id, and cancels the collector jobs, so a
     * later init starts fresh.
     */
    fun destroy() {
        fromDesktop = false
        onHasLyricsChange = null
        isInit = false
        curAudioId = ""
        clearJobs()
        lyricViewState.playStateJob?.cancel()
        lyricViewState.playStateJob = null
        lyricViewState.progressJob?.cancel()
        lyricViewState.progressJob = null
        lyricViewState.settingsJob?.cancel()
        lyricViewState.settingsJob = null
        lyricViewState.cancelLyricViewJob()
        lyricViewState.cancelAnimator()
        lyricViewState.isStarted = false
    }

    /**
     * Reads the stored lyrics for the current audio again and applies them with the stored offset.
     * No record, no path or a changed id returns without touching the view.
     */
    suspend fun refreshLyrics() {
        val audio = AudioDataManager.getAudioLyricsInfo(
            curAudioId,
        ) ?: return
        if (audio.lyricsPath.isEmpty() && audio.fixLyricsPath.isNullOrEmpty()) {
            return
        }
        if (curAudioId != audio.audioId) {
            return
        }
        val result = try {
            getLocalLyricInfo(audio)
        } catch (e: Throwable) {
            null
        }
        updateLyric(audio.lrcOffset, result)
    }

    override fun onCleared() {
        super.onCleared()
        destroy()
    }

    /**
     * A null uri only shows the failure toast. Otherwise searching is set and ImportLyricsTask
     * runs on IO.
     */
    fun importLyrics(audioId: String, fromEmptyLyrics: Boolean, uri: Uri?) {
        if (uri == null) {
            ToastUtils.show(
                AppUtils.getString(R.string.import_failed)
            )
            return
        }
        setViewState(
            getViewState().copy(
                isSearching = true
            )
        )
        getViewModelScope().launch(Dispatchers.IO) {
            ImportLyricsTask(
                audioId, fromEmptyLyrics, this@LyricsViewModel, uri
            ).run()
        }
    }

    private fun clearJobs() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    companion object {

        /**
         * Parses the file the record points to: the fix path when lyricsType is 1, otherwise the
         * lyrics path. Any read or parse error gives null.
         */
        suspend fun getLocalLyricInfo(audio: AudioLyricsInfo): LyricsInfo? {
            return runCatching {
                val path = if (audio.lyricsType == 1) {
                    audio.fixLyricsPath?.let { File(it) }
                } else {
                    File(audio.lyricsPath)
                }
                LyricsParser.parse(path?.readText())
            }.getOrNull()
        }
    }

}
