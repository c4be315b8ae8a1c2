/*
 * Drives a screen that lists songs with pending metadata matches and lets the user apply, undo or
 * ignore each one. The init block loads the stored fix records once, then rebuilds
 * audioFixDataList on every emission of the audio list. Applying a fix, for one song or all of
 * them, sets dorreRixStatus to 2, passes the info through SongMatchHelper.applyFix, saves it,
 * refreshes playback info, raises the saved fix counter and logs analytics, while lyrics are
 * applied separately. The action dispatcher edits viewState and starts background loads of lyrics
 * and a blurred cover, which are published only if the clicked item is still selected.
 */
package com.raldanor.musicplayer.ui.music

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import audiocut.AudioCutter
import audiocut.CutConfig
import audiocut.CutHelper
import audiocut.Cutter
import com.raldanor.base.CallbackHolder
import app.compose.getLocalizedString as getString
import com.raldanor.base.launchIO
import com.raldanor.base.logD
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.utils.CutSongFileUploader
import com.raldanor.musicplayer.utils.SongMatchHelper
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.audio.FixAudioInfo
import datamanager.AudioDataManager
import app.util.SettingsStore as AppSettings
import core.ImageBlurHelper
import hash.Md5Utils
import image.BlurConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lyrics.LyricLine
import lyrics.LyricsParser
import lyrics.LyricsRepository
import musicui.AudioFixData
import musicui.ViewState
import app.render.toAudioItem
import app.music.MusicController as PlaybackRepository
import prefs.AppSettingsFix
import stats.UserProperty
import text.StringSearch
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils
import java.io.File

class DorreRixViewModel : ViewModel() {

    var hasInit = false

    /**
     * Re-entry guard for dorreRixAction: set before the work starts and cleared on the IO
     * coroutine after the main-thread update.
     */
    var fixing = false

    /**
     * Items waiting on the page: status-1 songs first, then status-2 songs, each paired with its
     * matched fix record.
     */
    var audioFixDataList = mutableStateListOf<AudioFixData>()

    var dorreRixSize by mutableStateOf(0)

    var isLoading by mutableStateOf(false)

    var viewState by mutableStateOf(ViewState())

    var lyricsData = mutableStateListOf<LyricLine>()

    /**
     * Currently selected item; the lyrics and cover loaders compare its audioId against the item
     * they loaded before publishing.
     */
    var clickAudioFixData: AudioFixData? = null

    /**
     * Blurred cover of the selected item; reset to null whenever FixClick selects a different
     * item.
     */
    var blurCover: MutableState<Bitmap?> = mutableStateOf(null)

    /**
     * Starts from the saved setting and is written back by updateAutoFix and by dorreRixAction
     * when the list empties.
     */
    var autoFix by mutableStateOf(AppSettings.autoFix)

    var showFixAll by mutableStateOf(false)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Fix records are read once here, so every later emission is matched against this same
            // snapshot.
            val fixList = AudioDatabase.fixAudioDao.getAll()
            logD("songMatch", "show fix page ${fixList.size}")

            AudioDataManager.all.asFlow().collect {
                // An empty emission or an empty fixList leaves the current list as it is instead
                // of clearing it.
                if (!it.isNullOrEmpty() && fixList.isNotEmpty()) {
                    val dorreRixAudios = it.filter { it.dorreRixStatus == 1 }
                    // mapNotNull drops songs for which findFixData finds no usable record.
                    val dorreRixDataList = dorreRixAudios.mapNotNull { info ->
                        findFixData(info, fixList)
                    }

                    val unFixAudios = it.filter { it.dorreRixStatus == 2 }
                    val unDorreRixDataList = unFixAudios.mapNotNull { info ->
                        findFixData(info, fixList)
                    }
                    // The snapshot state list is replaced on the main thread, clearing it first so
                    // nothing is listed twice.
                    withContext(Dispatchers.Main) {
                        audioFixDataList.clear()
                        audioFixDataList.addAll(dorreRixDataList)
                        audioFixDataList.addAll(unDorreRixDataList)
                    }
                }
            }
        }
        AudioDataManager.refresh("home_audio")
    }

    /**
     * Clears the shared callback and logs the page close, with autoFix sent as "1" or "0".
     */
    fun onBack() {
        CallbackHolder.set(null)
        Analytics.logEvent("fix_action", "act" to "fix_page_close", "auto_fix" to if (autoFix) "1" else "0")
    }

    /**
     * Selects the item, marks the dismiss move (1 when ignoring, 0 when undoing) and removes it
     * from the page; the song's stored status is not changed here.
     */
    fun unfixAction(fixData: AudioFixData, ignore: Boolean) {
        action(Action.FixClick(fixData))
        action(Action.EndDismiss(true, ignore))
        val fixAudioInfo = fixData.fixAudioInfo
        val audioInfo = fixData.audioItem.info
        runCatching {
            audioFixDataList.remove(fixData)
        }
        val eventName = if (ignore) {
            "fix_page_ignore"
        } else {
            "fix_page_undo"
        }
        Analytics.logFixEvent(
            "$eventName",
            fixAction_ad_id = fixData.audioItem.adId(),
            fixAction_ad_type = fixData.audioItem.adType(),
            fixAction_song_name = fixAudioInfo.songName,
            fixAction_singer = fixAudioInfo.singerName,
            fixAction_song_md5 = audioInfo.md5,
            fixAction_lyrics_have = if (fixAudioInfo.lyrics.isNullOrEmpty()) {
                "0"
            } else {
                "1"
            },
        )
    }

    /**
     * Applies every listed match on IO and shows a loading state until the main-thread update
     * ends.
     */
    fun fixAll() {
        isLoading = true
        viewModelScope.launch(Dispatchers.IO) {
            // Status is set to 2 before applyFix runs, and each info is saved after it.
            val list = audioFixDataList.map { audioFixData ->
                audioFixData.audioItem.info.dorreRixStatus = 2
                audioFixData.fixAudioInfo to audioFixData.audioItem.info
            }.map { (fixAudioInfo, audioInfo) ->
                SongMatchHelper.applyFix(fixAudioInfo, audioInfo)
                audioInfo
            }.onEach { audioInfo ->
                AudioDataManager.updateAudioInfo(audioInfo)
            }
            // All changed song ids are passed to the playback refresh in one call.
            PlaybackRepository.refreshSongInfo(*list.map { it.id }.toTypedArray())
            withContext(Dispatchers.Main) {
                // The list is not cleared in this method, so its current size is added: with 3
                // earlier fixes and 5 listed items the counter becomes 8.
                val fixCount = AppSettings.dorreRixCount + audioFixDataList.size
                AppSettings.dorreRixCount = fixCount
                UserProperty.set("fix_user", "${fixCount}")
                AudioDataManager.refresh("home_audio")
                isLoading = false
                ToastUtils.show(getString(R.string.successful_fix))
                // fix_all is logged only when dorreRixSize is above zero.
                if (dorreRixSize > 0) {
                    Analytics.logFixEvent(
                        event_name = "fix_all",
                        fixAction_song_num = dorreRixSize.toString(),
                    )
                }
                showFixAll = false
            }
            // The md5 falls back to hashing the file when the stored value is empty; a failure
            // logs null.
            list.forEach { audioInfo ->
                Analytics.logFixEvent(
                    "fix",
                    fixAction_song_md5 = runCatching { audioInfo.md5.ifEmpty { Md5Utils.fileMd5(audioInfo.path) } }.getOrNull(),
                )
            }
        }
        // Runs on the calling thread right after the launch without waiting for it, iterating over
        // a copy of the list.
        audioFixDataList.toList().forEach {
            LyricsRepository.applyLyrics(
                it.fixAudioInfo.audioId,
                it.fixAudioInfo.lyrics,
                it.fixAudioInfo.songName ?: "",
                it.fixAudioInfo.singerName ?: "",
                it.audioItem.info,
                "fix_all",
            )
        }
    }

    /**
     * Applies one match; any call made while another is in progress returns at once.
     */
    fun dorreRixAction(fixData: AudioFixData) {
        if (fixing) return
        fixing = true
        isLoading = true
        val fixAudioInfo = fixData.fixAudioInfo
        val audioInfo = fixData.audioItem
        var mAudioInfo = audioInfo.info
        viewModelScope.launch(Dispatchers.IO) {
            mAudioInfo.dorreRixStatus = 2
            // Unlike fixAll, the info returned by applyFix is the one saved and refreshed.
            mAudioInfo = SongMatchHelper.applyFix(fixAudioInfo, mAudioInfo)

            AudioDataManager.updateAudioInfo(mAudioInfo)
            PlaybackRepository.refreshSongInfo(mAudioInfo.id)
            withContext(Dispatchers.Main) {
                runCatching {
                    audioFixDataList.remove(fixData)
                }
                val fixCount = AppSettings.dorreRixCount + 1
                AppSettings.dorreRixCount = fixCount
                UserProperty.set("fix_user", "${fixCount}")
                AudioDataManager.refresh("home_audio")
                ToastUtils.show(getString(R.string.successful_fix))
                // Fixing the last listed item turns auto-fix on, both saved and on screen, and
                // sets the retry flag.
                if (audioFixDataList.isEmpty()) {
                    AppSettingsFix.showAutoFixRetry = true
                    AppSettings.autoFix = true
                    autoFix = true
                }
            }
            fixing = false
            isLoading = false
            Analytics.logFixEvent(
                "fix_page_fix",
                fixAction_ad_id = audioInfo.adId(),
                fixAction_ad_type = audioInfo.adType(),
                fixAction_song_name = fixAudioInfo.songName,
                fixAction_singer = fixAudioInfo.singerName,
                fixAction_song_md5 = mAudioInfo.md5,
                fixAction_lyrics_have = if (fixAudioInfo.lyrics.isNullOrEmpty()) {
                    "0"
                } else {
                    "1"
                },
            )
            Analytics.logFixEvent(
                "fix",
                fixAction_song_md5 = mAudioInfo.md5,
                fixAction_lyrics_have = if (fixAudioInfo.lyrics.isNullOrEmpty()) {
                    "0"
                } else {
                    "1"
                },
            )
        }
        // Does not wait for the launched job; it is given whatever mAudioInfo holds when this line
        // runs.
        LyricsRepository.applyLyrics(
            fixAudioInfo.audioId,
            fixAudioInfo.lyrics,
            fixAudioInfo.songName ?: "",
            fixAudioInfo.singerName ?: "",
            mAudioInfo,
            "fix",
        )
    }

    /**
     * Flips the switch and saves the new value.
     */
    fun updateAutoFix() {
        autoFix = !autoFix
        AppSettings.autoFix = autoFix
    }

    /**
     * Finds the fix record for a song: by fixId when the song has a positive fixId, otherwise by
     * audioId. For fixId 7 only a record whose fixId is 7 matches; for a null or 0 fixId the
     * audioId is compared. A result lacking a song or singer name counts as no match.
     */
    fun findFixData(
        audioInfo: AudioInfo,
        fixList: List<FixAudioInfo>,
    ): AudioFixData? {
        var fixAudioInfo: FixAudioInfo? = null
        for (localFix in fixList) {
            if ((audioInfo.fixId ?: -1) > 0) {
                if (localFix.fixId == audioInfo.fixId) {
                    fixAudioInfo = localFix
                    break
                }
                // A record that does not match resets the result, so only a matching record can
                // end the loop with a value.
                fixAudioInfo = null
            } else if (localFix.audioId == audioInfo.id) {
                fixAudioInfo = localFix
                break
            }

        }
        if (fixAudioInfo == null || fixAudioInfo.songName.isNullOrEmpty() || fixAudioInfo.singerName.isNullOrEmpty()) {
            return null
        }
        return AudioFixData(audioInfo.toAudioItem(), fixAudioInfo)
    }

    /**
     * Remembers the item and reports it with the defaults: from "fix_page", an empty reason and
     * success false.
     */
    fun undoFix(fixAudioInfo: AudioFixData) {
        viewModelScope.launch {
            clickAudioFixData = fixAudioInfo
            reportFixEvent(fixAudioInfo.audioItem.info)
        }
    }

    /**
     * Logs the description, then reports with a link type picked from its keywords in the order
     * lyrics, cover, album: "cover_album" gives "3", and no keyword gives "". Nothing happens when
     * no item is selected.
     */
    private fun reporterFixWrong(desc: String) {
        val audioFixData = clickAudioFixData
        if (audioFixData != null) {
            Analytics.logFixEvent(
                "$desc",
                fixAction_song_md5 = audioFixData.audioItem.info.md5,
            )
            val wrong = desc
            val isNotFound = wrong.contains("lyrics")
            val isCoverInaccurate = wrong.contains("cover")
            val isAlbumInaccurate = wrong.contains("album")
            val linkType = when {
                isNotFound -> "2"
                isCoverInaccurate -> "3"
                isAlbumInaccurate -> "4"
                else -> ""
            }
            reportFixEvent(audioFixData.audioItem.info, reason = linkType, success = true)
        }
    }

    /**
     * Single entry point for UI events; each branch either updates viewState or acts on the
     * selected item.
     */
    fun action(action: Action) {
        when (action) {
            is Action.Blur -> {
                viewState = viewState.copy(isBlur = action.isBlur)
                if (action.isBlur) {
                    // Turning blur on loads lyrics for the selected item; turning it off keeps the
                    // current lyrics.
                    lyricsParse(clickAudioFixData?.fixAudioInfo)
                }
            }

            is Action.Cover -> {
                viewState = viewState.copy(isCover = action.isCover)
                if (action.isCover) {
                    blurCover(clickAudioFixData?.fixAudioInfo)
                }
            }

            is Action.UnFix -> {
                viewState = viewState.copy(
                    isUnFix = action.isUnFix,
                )
            }

            is Action.FixClick -> {
                val audioItem = action.audioItem
                val currentData = clickAudioFixData
                // Selecting a different item clears the old blurred cover; clicking the same item
                // keeps it.
                if (currentData != audioItem) {
                    blurCover.value = null
                    clickAudioFixData = action.audioItem
                }
            }

            is Action.Wrong -> {
                reporterFixWrong(action.desc)
            }

            is Action.EndDismiss -> {
                // Not an end move gives -1; an end move gives 1 when isUnFix is true, otherwise 0.
                val typeMove =
                    if (action.isEndMove) if (action.isUnFix) 1 else 0 else -1
                viewState = viewState.copy(
                    isMoveTypeFix = typeMove,
                )
            }
        }
    }

    /**
     * Reads the lyrics file named by the record on IO and parses it. Read or parse errors are
     * swallowed, and lyricsData is replaced only if the record still belongs to the selected item.
     */
    private fun lyricsParse(fixAudioInfo: FixAudioInfo?) {
        viewModelScope.launch {
            fixAudioInfo?.lyrics?.let { lyricsPath ->
                runCatching {
                    val lyrics = withContext(Dispatchers.IO) {
                        val lyricsString = File(lyricsPath).readText()
                        LyricsParser.parse(lyricsString)
                    }
                    if (lyrics != null && fixAudioInfo.audioId == clickAudioFixData?.fixAudioInfo?.audioId) {
                        lyricsData.clear()
                        lyricsData.addAll(lyrics.lines)
                    }
                }
            }
        }
    }

    /**
     * Blurs the cover whose path is the record's cover plus "customcover", working on IO. A null
     * record or empty cover path does nothing, and the result is dropped if the selection changed
     * meanwhile.
     */
    private fun blurCover(fixAudioInfo: FixAudioInfo?) {
        viewModelScope.launch {
            val signatureFile = fixAudioInfo ?: return@launch
            val coverPath = signatureFile.cover
            if (coverPath.isNullOrEmpty()) return@launch
            val cover = signatureFile.cover!! + "customcover"
            val blur = withContext(Dispatchers.IO) {
                ImageBlurHelper.blur(
                    cover,
                    360,
                    BlurConfig(scale = 0.25f),
                )
            }
            if (blur != null) {
                val idEquals = signatureFile.audioId == clickAudioFixData?.fixAudioInfo?.audioId
                if (idEquals)
                    blurCover.value = blur
            }
        }
    }

    companion object {
        /**
         * Each call launches on a new MainScope, so the report is not tied to this view model's
         * lifecycle.
         */
        fun reportFixEvent(
            audioInfo: AudioInfo,
            from: String = "fix_page",
            reason: String = "",
            success: Boolean = false
        ) {
            MainScope().launch {
                Analytics.reportFix(reason, audioInfo, from, success)
            }
        }

        /**
         * Cuts the range 0 to 30 of the file at path into a time-stamped file under cache/temp
         * that keeps the source extension, then uploads it when the cut's state is 1. Any output
         * file is deleted afterwards, and CutHelper is released once an AudioCutter was created.
         * Exceptions are swallowed, and the result is null unless the upload returned a value.
         */
        suspend fun cutAndUpload(path: String?): String? {
            var cutter: Cutter? = null
            var uploadResult: String? = null
            runCatching {
                val tempFolder = File(AppContext.context.cacheDir, "temp")
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs()
                }
                val medianFileName =
                    "cut_${System.currentTimeMillis()}.${StringSearch.getExtension(path)}"
                val outFile = File(tempFolder, medianFileName)
                // The config is built without a cutter and then linked to the cutter that uses it.
                val cutConfig = CutConfig(2, null)
                val audioCutter = AudioCutter(cutConfig)
                cutConfig.cutter = audioCutter
                cutter = audioCutter
                val cutSongRet = audioCutter.cut(
                    AppContext.context,
                    path,
                    outFile.path,
                    0,
                    30,
                )
                if (cutSongRet.state == 1) {
                    val cutFile = File(cutSongRet.outputPath)
                    // A failing upload gives null instead of ending the block, so the temporary
                    // file is still deleted.
                    val upload = runCatching { CutSongFileUploader().upload(cutFile) }.getOrNull()
                    uploadResult = upload
                }
                if (cutSongRet.outputPath != null) {
                    val tempFile = File(cutSongRet.outputPath!!)
                    tempFile.delete()
                }
            }
            if (cutter != null) CutHelper.release()
            return uploadResult
        }
    }
}
