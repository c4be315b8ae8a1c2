/*
 * Keeps the state of a ringtone cut dialog: the selection as fractions of the track, the formatted
 * times, the playback progress and the panel's loading and target flags. The PlayerStateListener
 * callbacks update timerState and loop playback inside the selection, while handleAction turns UI
 * events into state changes, seeks and player calls. Each seek is duration times a fraction, so
 * until onPrepared stores a positive duration every seek goes to zero. release, which also runs
 * from onCleared, calls FFmpegInvoker.cancel when adController is set and pauses the player.
 */
package app.ui.widget

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.intent2.formatDuration
import app.player.PlayerEngine
import app.player.SimpleMusicPlayer
import app.ui.widget.DragEvent.DragCancelled
import app.ui.widget.DragEvent.DragEnd
import app.ui.widget.DragEvent.DragFinish
import app.ui.widget.DragEvent.DragHidden
import app.ui.widget.DragEvent.DragIdle
import app.ui.widget.DragEvent.DragLoading
import app.ui.widget.DragEvent.DragProgress
import app.ui.widget.DragEvent.DragRelease
import app.ui.widget.DragEvent.DragTap
import kotlinx.coroutines.launch
import videocut.CutTask
import videocut.FFmpegInvoker

class RingtoneDialogViewModel : ViewModel(), PlayerStateListener {
    var adController: CutTask? = null
    val timerState =  mutableStateOf(AudioCropViewState())
    val panelState =mutableStateOf(ChooseRingtoneViewState(false, false, false, false))
    @get:JvmName("timerEngine") val timer: PlayerEngine by lazy { SimpleMusicPlayer() }
    val progressHistory = SnapshotStateList<Float>()
    var subtitle: String = ""
    var label: String = ""
    lateinit var onComplete:()->Unit
    /**
     * Each switch into playing restarts playback from the selection start through reset.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            reset()
        }
    }

    override fun onPrepared() {
        // The value read from getPosition is stored as both duration and end time only when it is
        // positive, so a zero result leaves the old state in place.
        val duration = timer.getPosition()
        if (duration > 0) {
            val timeStr = duration.formatDuration(false)
            timerState.value = timerState.value.copy(
                endTime = timeStr,
                duration = duration,
            )
        }
    }

    override  fun onProgress(position: Long) {
        // Loops the preview: once playback is within 500 ms of the selection end, it jumps back to
        // the start. For example, duration 30000 and end 0.5 give 15000, so position 14600 leaves
        // 400 and triggers reset.
        if (timerState.value.duration > 0&&timerState.value.duration*timerState.value.seekPositionEnd-position<500f) {
            reset()
            return
        }
        // Progress is a fraction capped at 1; for example, 7500 of 30000 gives 0.25. With no known
        // duration it stays 0.
        val progress = if (timerState.value.duration > 0) {
            (position.toFloat() / timerState.value.duration).coerceAtMost(1f)
        } else {
            0f
        }
        timerState.value = timerState.value.copy(
            progress = progress,
        )
    }

    override fun release() {
        if (adController != null) {
            FFmpegInvoker.cancel()
        }
        timer.pause()
    }

    /** The dialog closed: a running cut is cancelled and the preview stops. */
    override fun onCleared() {
        super.onCleared()
        release()
    }

    fun handleAction(action: ActionEvent) {
        when (action) {
            DragTap.INSTANCE -> {
                // While a save is loading, further taps start no second RingtoneSaveJob.
                if (!panelState.value.isLoading) {
                    viewModelScope.launch(block = RingtoneSaveJob(this))
                }
            }
            DragHidden.INSTANCE -> {
                if (timer.isPlaying()) {
                    timer.prepare()
                } else {
                    timer.release()
                }
            }
            is DragLoading ->{
                panelState.value=panelState.value.copy(isLoading = false)
            }
            DragEnd.INSTANCE -> {
                timer.prepare()
            }
            // Each of these three events flips one target flag, so sending the same event twice
            // restores that flag.
            DragRelease.INSTANCE -> {
                panelState.value=panelState.value.copy(chooseNotification = !panelState.value.chooseNotification)
            }

            DragIdle.INSTANCE-> {
                panelState.value=panelState.value.copy(chooseAlarm = !panelState.value.chooseAlarm)
            }

            DragCancelled.INSTANCE -> {
                panelState.value=panelState.value.copy(choosePhone = !panelState.value.choosePhone)
            }

            is DragFinish -> {
                // Snaps back to the selection start when the start handle moved, when playback is
                // stopped, or when the end was dragged before the current progress. For example,
                // duration 30000 and start 0.2 seek to 6000.
                if (action.isStart || !timer.isPlaying() || timerState.value.seekPositionEnd < timerState.value.progress) {
                    timerState.value = timerState.value.copy(
                        progress =  timerState.value.seekPositionStart
                    )
                    timer.seekTo((timerState.value.duration * timerState.value.seekPositionStart).toLong())
                }
            }

            is DragProgress -> {
                // The length is duration times the clamped span, in whole seconds. It is taken
                // from the stored positions before this event's start and end are applied. For
                // example, 30000 with a span of 0.1 gives 3, and the label shows at least 5.
                val seconds =
                    (timerState.value.duration * (timerState.value.seekPositionEnd - timerState.value.seekPositionStart).coerceIn(0f,1f)/ 1000).toInt()
                val text = getLocalizedString(
                    Res.string.confirm_ringtone_duration,
                    if(seconds<5) 5 else seconds
                )

                timerState.value =    timerState.value.copy(
                    startTime = (timerState.value.duration * action.start).toLong().formatDuration(false),
                    endTime = (timerState.value.duration * action.end).toLong().formatDuration(false),
                    seekTime = text,
                    seekPositionStart = action.start,
                    seekPositionEnd = action.end
                )
            }

            else -> {}
        }
    }

    override  fun onPlayStateChanged(isPlaying: Boolean) {
        timerState.value=  timerState.value.copy(isPlaying = isPlaying)
    }

    fun getTimer():PlayerEngine{
       return timer
    }

    /**
     * Used by both the loop check and the play-start handling: prepares the player, then moves
     * both progress and the player to the selection start.
     */
    private fun reset() {
        timer.prepare()
        timerState.value=  timerState.value.copy( progress =  timerState.value.seekPositionStart)
        timer.seekTo((timerState.value.duration * timerState.value.seekPositionStart).toLong())
    }
}
