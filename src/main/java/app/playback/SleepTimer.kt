/*
 * Runs a sleep timer that pauses playback once a saved start time plus duration has passed, and
 * keeps that window in preferences so startSleep can resume it after a restart. startSleep
 * persists the window and starts a one-second CountDownTimer for the time left; each tick updates
 * remainingMillis and remainingLiveData. When it finishes, playback pauses through stopSleep, or,
 * with endOfTrack set, remainingMillis becomes -1 to wait for the track. stopSleep clears the
 * window in memory and in preferences.
 */
package app.playback

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import app.ads.AppLogger
import app.log.Logger2
import app.music.MusicPreferences
import app.player.AudioPlayerManager

internal object SleepTimer {

    private var countDownTimer: CountDownTimer? = null
    val sleepWindow: SleepWindow =
        SleepWindow(MusicPreferences.timerStartTime, MusicPreferences.timerDuration)

    /**
     * 0 when idle, counting down while timing, -1 while waiting for the track to end;
     * remainingLiveData also carries -2 after a stop that does not pause.
     */
    var remainingMillis = 0L
        private set

    val remainingLiveData by lazy { MutableLiveData(remainingMillis) }

    init {
        // If ShareCaptureState reports a capture when the object is first used, any saved window
        // is cleared without pausing.
        if (ShareCaptureState.isCapturing()) {
            stopSleep(false)
        }

    }

    fun isSleeping(): Boolean {
        // E.g. start 1000 and duration 60000 counts as sleeping until time 61000; a -1 duration
        // falls short of now, so the end-of-track case rests on remainingMillis being -1.
        return sleepWindow.startTime + sleepWindow.duration > System.currentTimeMillis() || remainingMillis == -1L
    }

    /**
     * @param millisInFuture 倒计时时长(ms)
     */
    private fun startCountDown(millisInFuture: Long) {
        Logger2.log("SleepHelper", "startCountDown:" + millisInFuture)
        // LiveData.setValue must run on the main thread; the value is set at once and posted as
        // well.
        remainingLiveData.value = millisInFuture
        remainingLiveData.postValue(millisInFuture)
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                AppLogger.logVerbose(
                    "SleepHelper", "onTick:$millisUntilFinished"
                )
                remainingMillis = millisUntilFinished
                remainingLiveData.postValue(remainingMillis)
            }

            override fun onFinish() {
                // The -1 duration is saved too, so a restart keeps the end-of-track state rather
                // than an expired window.
                if (MusicPreferences.endOfTrack) {
                    // 歌曲结束后 停止
                    Logger2.log("SleepHelper", "end of track")
                    remainingMillis = -1L
                    sleepWindow.duration = remainingMillis
                    MusicPreferences.timerDuration = remainingMillis
                    remainingLiveData.postValue(remainingMillis)
                } else {
                    stopSleep(true)
                }
            }

        }.apply {
            start()
        }
    }

    /**
     * @param startTimeMillis 开始时间 时间戳(ms)
     * @param durationMillis 持续时间 毫秒(ms)
     */
    fun startSleep(startTimeMillis: Long, durationMillis: Long) {
        Logger2.log("SleepHelper", "startSleep $startTimeMillis  $durationMillis")
        if (durationMillis == -1L) {
            remainingMillis = -1L
            remainingLiveData.postValue(remainingMillis)
        }
        sleepWindow.startTime = startTimeMillis
        sleepWindow.duration = durationMillis
        MusicPreferences.timerStartTime = startTimeMillis
        MusicPreferences.timerDuration = sleepWindow.duration
        countDownTimer?.cancel()
        // Zero or -1 durations are stored but start no countdown.
        if (durationMillis <= 0) {
            return
        }
        // If more than a second has passed, only the rest is counted: started 600000 ms ago with
        // 1800000 ms gives 1200000. Otherwise the full duration runs, unless it is not longer than
        // the time passed.
        val passedMillis = System.currentTimeMillis() - startTimeMillis
        if (passedMillis > 1000) {
            startCountDown(durationMillis - passedMillis)
        } else if (passedMillis < durationMillis) {
            startCountDown(durationMillis)
        }
    }

    fun stopSleep(stopMusicNow: Boolean) {
        Logger2.log("SleepHelper", "stopSleep")
        countDownTimer?.cancel()
        sleepWindow.startTime = 0
        sleepWindow.duration = 0
        // App重启后重新设置倒计时用到
        MusicPreferences.timerStartTime = 0
        MusicPreferences.timerDuration = 0
        remainingMillis = 0L

        // -2 lets observers tell a cancel apart from a finished timer, which posts 0.
        if (!stopMusicNow) {
            remainingLiveData.postValue(-2L)
        } else {
            remainingLiveData.postValue(remainingMillis)
            // The timer ran out (or the song it waited for ended): playback stops now.
            AudioPlayerManager.getInstance().pauseWithReason("sleep_timer")
        }
    }
}
