/*
 * Backs a ringtone dialog by holding two Compose state objects: one for the audio crop and
 * preview, one for the ringtone choices and saving. init must run first; it stores the path, title
 * and dismiss callback, prepares the player and builds the waveform levels in dbList. UI events
 * then arrive through dispatch, which edits state, drives musicPlayer or starts save. The
 * PlayerListener callbacks feed playback progress back into audioCropViewState and loop the
 * preview inside the selected range. Saving crops the file with cutMedia and then applies it as a
 * ringtone on the IO dispatcher.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cg.MusicPlayer
import cg.MusicPlayerImpl
import cg.PlayerListener
import com.google.android.exoplayer2.ext.ffmpeg.convert.FFmpegAudioShaper
import app.util4.AppUtils
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.FileUtils
import rh.AudioCropViewState
import rh.ChooseRingtoneViewState
import rk.ConvertTask
import uk.CutListener
import uk.CutRequest
import uk.CutVideo
import uk.CutVideoImpl
import uk.CutVideoUtils
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils
import java.io.File

class RingtoneDialogViewModel : ViewModel(), PlayerListener {
    /**
     * Set by init and invoked after save finishes, or when init cannot get a usable input file.
     */
    var dismiss: (() -> Unit)? = null
    var audioCropViewState by mutableStateOf(AudioCropViewState())
    var chooseRingtoneViewState by mutableStateOf(ChooseRingtoneViewState())

    /**
     * Created on first use; onCleared releases it, so it must not be used after the ViewModel is
     * cleared.
     */
    val musicPlayer: MusicPlayer by lazy { MusicPlayerImpl() }
    /**
     * Starts as the path passed to init, and init replaces it with the converted file's path when
     * play is true; cutMedia and the waveform both read it.
     */
    var inputPath = ""
    var title = ""
    /**
     * Kept only so onCleared can tell whether a cut was ever started.
     */
    var cutVideo: CutVideo? = null
    /**
     * Waveform levels in 0..1, one per pixel column; init fills it once the analysis completes.
     */
    val dbList = mutableStateListOf<Float>()
    /**
     * Pauses and moves both the UI progress and the player back to the range start, turning
     * playback inside the selection into a loop.
     */
    private fun resetPlay() {
        musicPlayer.pause()
        audioCropViewState =
            audioCropViewState.copy(progress = audioCropViewState.startFraction)
        musicPlayer.seekTo((audioCropViewState.duration * audioCropViewState.startFraction).toLong())
    }

    /**
     * The saving flag blocks a second save while one is running; it is cleared once the toast is
     * shown, on both success and failure.
     */
    private fun save() {
        if (chooseRingtoneViewState.saving) {
            return
        }
        viewModelScope.launch {
            chooseRingtoneViewState = chooseRingtoneViewState.copy(saving = true)
            // Returns the input path unchanged when the whole track is selected, or null when the
            // crop fails.
            val cutFilePath = cutMedia()
            val message: String
            if (cutFilePath.isNullOrEmpty()) {
                Analytics.logEvent("ringtoneset_fail", "crop")
                message = AppUtils.getString(R.string.ringtone_set_fail)
            } else {
                val result = withContext(Dispatchers.IO) {
                    setRingtone(
                        AppContext.context,
                        cutFilePath,
                        title,
                        chooseRingtoneViewState.phone,
                        chooseRingtoneViewState.alarm,
                        chooseRingtoneViewState.notification
                    )
                }
                if (result) {
                    // Builds the event label from the chosen targets, e.g. phone and alarm gives
                    // "phone,alarm".
                    var c = if (chooseRingtoneViewState.phone) "phone" else ""
                    if (chooseRingtoneViewState.alarm) {
                        c += ",alarm"
                    }
                    if (chooseRingtoneViewState.notification) {
                        c += ",notification"
                    }
                    Analytics.logEvent("ringtoneset_suc", c)
                    message = AppUtils.getString(R.string.ringtone_set_suc)
                } else {
                    Analytics.logEvent("ringtoneset_fail", "set_ring")
                    message = AppUtils.getString(R.string.ringtone_set_fail)
                }
            }
            ToastUtils.show(message)
            chooseRingtoneViewState = chooseRingtoneViewState.copy(saving = false)
            dismiss?.invoke()
        }
    }

    /**
     * Converts the file to mp3 inside the cache and returns the new path, or an empty string on
     * failure; init treats empty as an error and dismisses.
     */
    suspend fun convertMp3(path: String): String = withContext(Dispatchers.IO) {
        val cacheDir = AppContext.context.cacheDir
        val fileDir = File(cacheDir, "ringtone_download")
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // The name comes from the source path's hash, so a later call with the same path reuses
        // the existing file and skips conversion.
        val outFile = File(fileDir, "convert_" + path.hashCode() + ".mp3")
        if (!outFile.exists()) {
            val task = ConvertTask(path, outFile.absolutePath) { }
            val result = task.run(AppContext.context, false)
            // A result code other than 1 or a missing output counts as failure, and any partial
            // file is deleted so the cache check above will not reuse it.
            if (result.code != 1 || !outFile.exists()) {
                outFile.delete()
                return@withContext ""
            }
        }
        outFile.absolutePath
    }

    suspend fun cutMedia(): String? = withContext(Dispatchers.IO) {
        // The whole range is selected, so no cut is needed
        if (audioCropViewState.startFraction == 0f && audioCropViewState.endFraction == 1f) {
            return@withContext inputPath
        }
        // The cut file keeps the input's extension; the timestamp in its name keeps successive
        // cuts apart.
        val format = FileUtils.getExtension(inputPath)
        Analytics.logEventWithParams("cut_media", Pair("act", "start"))
        val pathSb = StringBuilder()
        val fileDir = File(AppContext.context.cacheDir, "ringtone")
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val path = pathSb.append(fileDir.absolutePath)
            .append(File.separator)
            .append("ringtone_")
            .append(System.currentTimeMillis())
            .append('.')
            .append(format).toString()
        val request = CutRequest(2, object : CutListener {
            override fun onCutEvent(event: Int, data: Long) {

            }

        })
        val cutVideo = CutVideoImpl(request)
        // Stored on the instance so onCleared can see that a cut is in progress.
        this@RingtoneDialogViewModel.cutVideo = cutVideo
        request.task = cutVideo
        // Converts milliseconds to whole seconds, e.g. duration 200000 ms with startFraction 0.1
        // gives 20000 ms, so start is 20.
        val start =
            ((audioCropViewState.duration * audioCropViewState.startFraction).toInt() / 1000)
        // Whole seconds from start to the end point, e.g. endFraction 0.5 gives 100 - 20 = 80
        // seconds.
        val duration =
            (audioCropViewState.duration * audioCropViewState.endFraction).toInt() / 1000 - start
        val cropResult = this@RingtoneDialogViewModel.cutVideo?.cut(
            AppContext.context,
            inputPath,
            path,
            start,
            duration
        )
        // Only status 1 counts as success; a null result is logged with the reason "null".
        return@withContext if (cropResult?.status != 1) {
            val reason = (cropResult?.status).toString()
            Analytics.logEventWithParams(
                "cut_media",
                Pair("act", "fail"),
                Pair("type", format),
                Pair("reason", reason),
            )
            null
        } else {
            Analytics.logEventWithParams("cut_media", Pair("act", "suc"), Pair("type", format))
            cropResult.outputPath
        }
    }

    /**
     * Single entry point for UI events; each branch replaces the immutable state copy so Compose
     * recomposes.
     */
    fun dispatch(action: RingtoneAction) {
        when (action) {
            RingtoneAction.TogglePhone -> {
                chooseRingtoneViewState = chooseRingtoneViewState.copy(phone = !chooseRingtoneViewState.phone)
            }
            RingtoneAction.ToggleAlarm -> {
                chooseRingtoneViewState = chooseRingtoneViewState.copy(alarm = !chooseRingtoneViewState.alarm)
            }
            RingtoneAction.ToggleNotification -> {
                chooseRingtoneViewState =
                    chooseRingtoneViewState.copy(notification = !chooseRingtoneViewState.notification)
            }
            RingtoneAction.Save -> save()
            RingtoneAction.PlayPause -> {
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.play()
                } else {
                    musicPlayer.pause()
                }
            }
            is RingtoneAction.SeekRange -> {
                val durationTime = audioCropViewState.duration
                // Length of the selection in whole seconds, with the fraction span clamped to
                // 0..1.
                val seconds =
                    (((action.end - action.start).coerceIn(
                        0f,
                        1f
                    ) * durationTime).toInt()) / 1000
                // The title never shows less than 5 seconds, e.g. a 4000 ms selection is shown as
                // 5.
                val title =
                    AppUtils.getString(R.string.x_second, if (seconds < 5) 5 else seconds)
                audioCropViewState =
                    audioCropViewState.copy(
                        startText = AppUtils.formatTime((audioCropViewState.duration * action.start).toLong()),
                        endText = AppUtils.formatTime((audioCropViewState.duration * action.end).toLong()),
                        titleText = title,
                        startFraction = action.start,
                        endFraction = action.end
                    )
            }
            is RingtoneAction.Seek -> {
                // Jumps back to the range start when the user seeks, when the player is paused, or
                // when progress has passed the end point; a seek reported during playback inside
                // the range changes nothing.
                if (action.fromUser
                    || !musicPlayer.isPlaying()
                    || (audioCropViewState.endFraction < audioCropViewState.progress)
                ) {
                    audioCropViewState =
                        audioCropViewState.copy(progress = audioCropViewState.startFraction)
                    musicPlayer.seekTo((audioCropViewState.duration * audioCropViewState.startFraction).toLong())
                }
            }
            RingtoneAction.Pause -> {
                musicPlayer.pause()
            }
            is RingtoneAction.SaveDone -> {
                chooseRingtoneViewState = chooseRingtoneViewState.copy(saving = false)
            }
        }
    }

    fun init(
        path: String,
        title: String,
        duration: Long,
        show: Boolean,
        play: Boolean,
        dismiss: () -> Unit
    ) {
        inputPath = path
        this@RingtoneDialogViewModel.title = title
        this@RingtoneDialogViewModel.dismiss = dismiss
        // With show false only the path, title and callback are stored; the player is not prepared
        // and no waveform is built.
        if (!show) return
        // Without play the original file is prepared at once; with play the player waits until the
        // conversion below yields a path.
        if (!play) {
            musicPlayer.listener = this@RingtoneDialogViewModel
            musicPlayer.prepare(path, duration)
        }
        // visible stays true while the conversion and waveform analysis run, and is cleared at the
        // end of the coroutine.
        audioCropViewState =
            audioCropViewState.copy(
                visible = true,
                endText = AppUtils.formatTime(duration),
                titleText = AppUtils.getString(R.string.x_second, duration / 1000),
                duration = duration
            )
        viewModelScope.launch {
            if (play) {
                inputPath = convertMp3(path)
            }
            if (inputPath.isEmpty()) {
                ToastUtils.show(AppUtils.getString(R.string.ringtone_set_fail))
                dismiss.invoke()
                return@launch
            }
            if (play) {
                musicPlayer.listener = this@RingtoneDialogViewModel
                musicPlayer.prepare(inputPath, duration)
            }
            // Build the waveform levels, one per pixel column, scaled to 0..1
            withContext(Dispatchers.IO) {
                delay(1000)
                // One level per pixel of the screen width minus 80 dp.
                val size = ScreenUtils.getScreenWidth() - AppUtils.dp(80)
                val fftArr = FloatArray(size)
                FFmpegAudioShaper(AppContext.context)
                    .a(inputPath, fftArr)
                val tempDbList = ArrayList<Float>(size)
                for (i in 0 until size) {
                    // Raw values are clamped to 0..100 and scaled, e.g. 37.5 becomes 0.375 and 140
                    // becomes 1.0.
                    val f = fftArr[i].coerceIn(0f, 100f)
                    tempDbList.add(f / 100f)
                }
                tempDbList
            }.let { tempDbList ->
                dbList.clear()
                dbList.addAll(tempDbList)
            }
            audioCropViewState = audioCropViewState.copy(visible = false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // A cut is cancelled only when one has been started, and the player is released in every
        // case.
        if (cutVideo != null) {
            CutVideoUtils.cancel()
        }
        musicPlayer.release()
    }

    /**
     * A positive position reported by the player replaces the stored duration and end text.
     */
    override fun onPlayerReady() {
        val currentPosition = musicPlayer.currentPosition()
        if (currentPosition > 0) {
            audioCropViewState =
                audioCropViewState.copy(
                    endText = AppUtils.formatTime(currentPosition),
                    duration = currentPosition
                )
        }
    }

    override fun onProgress(position: Long) {
        // Within 500 ms of the end point the preview loops, e.g. duration 200000 with endFraction
        // 0.5 ends at 100000, so position 99600 triggers resetPlay; the duration check avoids
        // acting before a duration is known.
        if (audioCropViewState.duration > 0 && audioCropViewState.duration * audioCropViewState.endFraction - position < 500f) {
            resetPlay()
            return
        }
        // Progress is a fraction of the full track, capped at 1, and stays 0 while the duration is
        // unknown.
        val progress = if (audioCropViewState.duration > 0) {
            (position.toFloat() / audioCropViewState.duration).coerceAtMost(1f)
        } else {
            0f
        }
        audioCropViewState =
            audioCropViewState.copy(progress = progress)
    }

    override fun onCompletion(isEnd: Boolean) {
        // Only a completion flagged as the end of the track moves playback back to the range
        // start.
        if (isEnd) resetPlay()
    }

    /**
     * Mirrors the player's playing state into the UI state, e.g. to switch the play and pause
     * control.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        audioCropViewState =
            audioCropViewState.copy(isPlaying = isPlaying)
    }
}
