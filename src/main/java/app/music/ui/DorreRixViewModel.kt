/*
 * Builds and manages a list of songs that have suggested metadata fixes, and handles what the user
 * does with that list. On creation it fetches the fix records once, then keeps collecting the
 * audio list from AudioDataManager; on each emission it pairs songs with fix records and rebuilds
 * fixList. Status 1 matches come first, then status 2 matches. onAction tracks the selected entry
 * in currentFix and drives dialog flags through copies of uiState. ignoreOrUndo removes an entry,
 * and the companion helpers report wrong fixes, undo them, and cut and upload audio samples.
 */
package app.music.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.audio.model.FixAudioInfo
import app.compose.NavigationHelper
import app.compose.logInfoIfEnabled
import app.compose.withIoContext
import app.context.AppContext
import datamanager.AudioDataManager
import app.dallezo.AppPrefs
import app.log.FileUtils
import app.media6.MediaDelegate
import app.util4.AppUtils
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.utils.CutSongFileUploader
import com.raldanor.ta.database.entity.audio.AudioInfo
import cutter.CutTaskContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import lyrics.LyricItem
import videocut.CutResult
import videocut.FFmpegCutTask
import videocut.FFmpegInvoker

class DorreRixViewModel : ViewModel() {
    internal var isBusy = false
    private var hasLoaded = false
    /**
     * Rebuilt in full on every audio list emission, with status 1 matches ahead of status 2
     * matches; ignoreOrUndo removes single entries, and fixCount is reset to its size after each
     * change.
     */
    internal val fixList: MutableList<AudioFixData> = mutableStateListOf()
    val fixCount = mutableStateOf(0)
    val isLoading = mutableStateOf(false)
    val uiState = mutableStateOf(DorreRixViewState())
    /**
     * The entry that the dialogs and the wrong-fix report act on; only
     * FixAction.UpdateFixAudioInfo changes it.
     */
    internal var currentFix: AudioFixData? = null
    private val lyricItems = mutableStateListOf<LyricItem>()

    /** The lyric lines of the selected match (its lyrics dialog). */
    internal val matchedSongs: MutableList<LyricItem> get() = lyricItems
    /**
     * Reset to null whenever the selection changes, so a cover loaded for one entry is not shown
     * for another.
     */
    internal val coverBitmap: MutableState<Bitmap?> = mutableStateOf(null)
    /**
     * Starts from AppPrefs.autoDorreRix; onClose reads it through isAutoFix for its analytics
     * event.
     */
    internal val autoFix: MutableState<Boolean> = mutableStateOf(AppPrefs.autoDorreRix)
    val isAutoFix: Boolean get() = autoFix.value
    val isDone: MutableState<Boolean> = mutableStateOf(false)
    val fixSize: Int get() = fixCount.value
    val viewState: DorreRixViewState get() = uiState.value


    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Fix records are read once; later audio list emissions are all matched against this
            // same snapshot.
            val fixInfos: List<FixAudioInfo> =
                MediaDelegate.audioFixDelegate.getFixedAudioInfos()
            logInfoIfEnabled("show fix page " + fixInfos.size, "songMatch")
            AudioDataManager.getPreviousAudioLiveData()
                .asFlow().collect { audioList ->
                    if (audioList.isNullOrEmpty() || fixInfos.isEmpty()) {
                        return@collect
                    }
                    // Example: statuses [1, 2, 1, 0] give up to two status 1 matches and one
                    // status 2 match; the status 0 song and any song without a usable fix record
                    // are dropped.
                    val sureCount = audioList.filter { it.dorreRixStatus == 1 }
                        .mapNotNull {
                            findMatch(it, fixInfos)
                        }
                    val unsureCount =
                        audioList.filter { it.dorreRixStatus == 2 }
                            .mapNotNull {
                                findMatch(it, fixInfos)
                            }
                    // The list, counters and loading flags are written together in one block after
                    // both match lists are built.
                    withIoContext {
                        fixList.apply {
                            clear()
                            addAll(sureCount)
                            addAll(unsureCount)
                        }
                        // "Fix all" shows while matched songs wait to be applied.
                        isDone.value = sureCount.isNotEmpty()
                        fixCount.value = fixList.size
                        isLoading.value = false
                        hasLoaded = true
                    }
                }
        }
        // Runs as soon as the collector is launched; the launch does not make init wait for it.
        AudioDataManager.refresh()
    }


    fun onAction(act: FixAction) {
        when (act) {
            is FixAction.UpdateFixAudioInfo -> {
                // Selecting the same entry again keeps the cover that is already loaded.
                if (currentFix != act.audioFixData) {
                    coverBitmap.value = null
                    currentFix = act.audioFixData
                }
            }

            is FixAction.FixWrongReporter -> {
                // With no selection, nothing is logged or undone.
                currentFix?.let {
                    val audioInfo = it.uiAudioInfo.audioInfo
                    AnalyticsEvents.instance.logFixEvent(
                        act.act,
                        md5 = audioInfo.md5
                    )
                    // Checked in order, so an act containing both "lyrics" and "cover" maps to
                    // "2"; an act such as "wrong_cover" maps to "3", and one with none of the
                    // three words maps to "".
                    val reason = when {
                        act.act.contains("lyrics") -> {
                            "2"
                        }

                        act.act.contains("cover") -> {
                            "3"
                        }

                        act.act.contains("album") -> {
                            "4"
                        }

                        else -> {
                            ""
                        }
                    }
                    trackFixEvent(audioInfo, reason = reason, keepLyrics = true)
                }
            }

            is FixAction.ShowUnFixReasonDialog -> {
                // Encoding: -1 hides the dialog, 1 opens it from an ignore, and 0 opens it
                // otherwise.
                uiState.value = uiState.value.copy(
                    showUnFixReasonDialog = if (act.isShow) {
                        if (act.fromIgnore) {
                            1
                        } else {
                            0
                        }
                    } else -1
                )

            }

            is FixAction.ShowAlbumDialogAction -> {
                uiState.value = uiState.value.copy(showAlbumDialog = act.isShow)
            }

            is FixAction.ShowLyricsDialogAction -> {
                if (act.isShow) {
                    // Read before launching, so the parse uses the entry selected now even if the
                    // selection changes later; with no selection it receives null.
                    val fixInfo = currentFix?.fixAudioInfo
                    viewModelScope.launch {
                        LyricsParseCoroutine(
                            fixInfo,
                            this@DorreRixViewModel
                        )(this)
                    }
                }
                // The dialog flag is set at once, without waiting for the parse to finish.
                uiState.value = uiState.value.copy(showLyricsDialog = act.isShow)
            }

            is FixAction.ShowCoverDialogAction -> {
                if (act.isShow) {
                    // Same capture-before-launch rule as for the lyrics dialog.
                    val fixInfo = currentFix?.fixAudioInfo
                    viewModelScope.launch {
                        BlurCoverTask(fixInfo, this@DorreRixViewModel).run()
                    }
                }
                uiState.value = uiState.value.copy(showCoverDialog = act.isShow)
            }

            else -> {}
        }
    }

    fun onClose() {
        // Passing null to runWithCurrentEntry comes before the close event is logged.
        NavigationHelper.runWithCurrentEntry(null)

        AnalyticsEvents.instance.logEvent(
            "fix_action",
            Pair("act", "fix_page_close"),
            Pair("auto_fix", if (isAutoFix) "1" else "0"),
        )
    }

    companion object {
        fun trackFixEvent(
            audioInfo: AudioInfo,
            from: String = "fix_page",
            reason: String = "",
            keepLyrics: Boolean = false,
        ) {
            // Uses a fresh MainScope instead of viewModelScope, so the call returns before the
            // undo runs and the undo is not cancelled with this ViewModel.
            MainScope().launch {
                undoDorreRixCoroutine(reason, audioInfo, from, keepLyrics)
            }
        }

        /**
         * Returns the uploaded cut's md5, or null if the cut does not report status 1, the upload yields nothing, or anything
         * throws along the way.
         */
        suspend fun cutAndUpload(
            originPath: String
        ): String? {
            // The md5 of the uploaded cut, as CutSongFileUploader.upload hands it back.
            var result: String? = null
            // Declared outside the try so the release below can see whether a cut task was
            // created, even when the cut or upload throws.
            var task: FFmpegCutTask? = null
            try {
                val dir =
                    File(AppContext.getAppContext().cacheDir, "temp")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // For example, an origin of song.mp3 gives cut_<current millis>.mp3 inside the
                // cache temp directory.
                val outPath = "cut_" + System.currentTimeMillis() +
                        "." + FileUtils.getFileExtension(originPath)
                val file = File(dir, outPath)
                AppContext.getAppContext()
                val taskContext = CutTaskContext(null)
                val cutTask = FFmpegCutTask(taskContext)
                // The context gets a reference back to its task before the cut starts.
                taskContext.task = cutTask
                task = cutTask
                // cut the first 30 seconds of the song before uploading it
                val cutResult: CutResult = cutTask.cut(
                    AppContext.getAppContext(),
                    originPath, 0, 30, file.path
                )
                try {
                    // Only a cut that reports status 1 is uploaded; any other status leaves result
                    // null.
                    if (cutResult.statusCode == 1) {
                        val uploadFile = File(cutResult.outputPath)
                        result = CutSongFileUploader().upload(uploadFile)

                    }
                } finally {
                    // The cut output is deleted whether or not the upload ran. This happens only
                    // after the upload call has finished.
                    cutResult.outputPath?.let {
                        File(it).delete()
                    }
                }
            } catch (e: Throwable) {

            }

            // FFmpegInvoker.release runs only if a cut task was created; a throw before that point
            // skips it.
            task?.apply {
                FFmpegInvoker.release()
            }
            return result

        }

        private fun findMatch(
            audio: AudioInfo,
            fixList: List<FixAudioInfo>
        ): AudioFixData? {
            return fixList.find {
                // A positive fixId is matched by fixId, while a null or non-positive one falls
                // back to audioId; find returns the first hit. For example, fixId 7 pairs with the
                // record that has fixId 7 even if its audioId is different.
                if ((audio.fixId ?: -1) > 0) {
                    it.fixId == audio.fixId
                } else {
                    it.audioId == audio.audioId
                }
            }?.let {
                // A record that is missing either the song name or the singer name counts as no
                // match.
                if (it.songName.isNullOrEmpty() || it.singerName.isNullOrEmpty()) {
                    return@let null
                }
                AudioFixData(AppUtils.toAudioItem(audio), it)
            }

        }

    }

    fun ignoreOrUndo(fixData: AudioFixData, ignore: Boolean) {
        // Selects the entry and opens the reason dialog (1 for ignore, 0 for undo) before the
        // entry is removed from the list.
        onAction(FixAction.UpdateFixAudioInfo(fixData))
        onAction(FixAction.ShowUnFixReasonDialog(true, ignore))
        val ui = fixData.uiAudioInfo
        val audioInfo = ui.audioInfo
        try {
            fixList.remove(fixData)
            fixCount.value = fixList.size
            // Recomputed from the remaining entries, so "Fix all" disappears once no status 1
            // entry is left.
            isDone.value = fixList.any { it.uiAudioInfo.audioInfo.dorreRixStatus == 1 }
        } catch (e: Throwable) {

        }

        // Logs the removed entry's original song and artist, next to the fix record's suggested
        // names, which are recorded as the wrong values.
        AnalyticsEvents.instance.logFixEvent(
            if (ignore) "fix_page_ignore" else "fix_page_undo",
            songName = ui.getName(),
            artist = ui.getArtist(),
            wrongSongName = fixData.fixAudioInfo.songName,
            wrongArtist = fixData.fixAudioInfo.singerName,
            md5 = audioInfo.md5,
            hasLyrics = if (fixData.fixAudioInfo.lyrics.isNullOrEmpty()) "0"
                else "1",
        )
    }
}
