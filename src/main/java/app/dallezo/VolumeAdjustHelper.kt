/*
 * Drives music-stream volume past the system maximum. setVolume caps requests at twice the system
 * maximum, sets the system volume up to its maximum and passes the excess, as a fraction of the
 * maximum, to adjustVolume, which applies it through a lazily created audio effect. volumeOffset
 * holds that excess, and getCurrentVolume adds it back once the system volume is at maximum, so
 * both use one 0 to 2×max scale. adjustVolume also handles the headphone reminder, a one-time
 * analytics event and a one-time toast.
 */
package app.dallezo

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.text.format.DateUtils
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.compose.getLocalizedString
import app.compose.logDebug
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.music.MusicController
import app.music.ui.AdjustVolumeViewState
import app.util.AnalyticsEvents
import app.util.AppScopes
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object VolumeAdjustHelper {

    private var boostController: AudioEffectController? = null

    @get:JvmName("maxVolumeLazy")
    private val maxVolume by lazy {
        try {
            // Values below 1 and any failure fall back to 1, so divisions by getMaxVolume never
            // divide by zero.
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).takeIf { it >= 1 } ?: 1
        } catch (e: Throwable) {
            1
        }
    }

    fun getMaxVolume(): Int {
        return maxVolume
    }

    @get:JvmName("boostedMaxVolumeValue")
    val boostedMaxVolume by lazy {
        // Example: a system maximum of 15 gives a boosted range of 30.
        getMaxVolume() * 2
    }

    fun getBoostedMaxVolume(): Int {
        return boostedMaxVolume
    }

    fun getCurrentVolume(): Int {
        val volume = try {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: Throwable) {
            0
        }.takeIf { it >= 0 } ?: 0
        // 达到系统最大音量时加上软件增益的偏移
        return if (volume >= getMaxVolume()) volume + volumeOffset else volume
    }

    /**
     * Steps above the system maximum that are applied as software gain; reset to 0 when a request
     * is within range or adjustVolume returns a positive value.
     */
    var volumeOffset = 0

    var supported = true
    /**
     * True until the first positive gain, which sends the over100 event once.
     */
    var over100Reported = true


    val audioManager =
        AppContext.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Null until the first headphone boost check, which caches AppPrefs.notRemindHearingDamage
     * here for later calls.
     */
    var boostToastShown: Boolean? = null

    // 延迟消除音量抬头
    private var dismissJob: Job? = null

    fun setVolume(index: Int, trigSrc: String): Int {

        // 延迟消除音量抬头
        dismissJob?.cancel()
        // Each call cancels the previous timer, so the volume view is hidden 3 seconds after the
        // last call only, keeping its shown volume.
        dismissJob = AppScopes.scope.launch {
            delay(3000)
            PlayerUiState.adsInfo.value = AdjustVolumeViewState(PlayerUiState.adsInfo.value.volume, false)
        }
        // 限定到【0, 最大音量]
        val volume = index.coerceIn(0, getBoostedMaxVolume())

        // getCurrentVolume includes volumeOffset, so a request equal to the current boosted level
        // changes nothing.
        if (volume == getCurrentVolume()) {
            return volume
        }

        kotlin.runCatching {
            if (volume > getMaxVolume()) {
                // Example with a maximum of 15 and index 25: offset 10, system volume set to 15,
                // gain 10/15 ≈ 0.67.
                volumeOffset = volume - getMaxVolume()
            } else {
                volumeOffset = 0 // 在原来的音量数据范围内无须偏移
            }

            // 系统增益
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                minOf(volume, getMaxVolume()),
                0
            )
            // 软件增益
            val gainValue = adjustVolume(volumeOffset.toFloat() / getMaxVolume(), trigSrc)

            // adjustVolume returns either -1 or the system maximum; a positive value means the
            // gain was not applied, so the offset is dropped and the maximum is returned.
            if (gainValue > 0) {
                volumeOffset = 0
                return gainValue
            }
        }
        return volume
    }

    fun adjustVolume(gain: Float, trigSrc: String): Int {
        // Set false once the effect cannot be created; after that, every call returns -1 without
        // touching the effect.
        if (!supported) {
            return -1
        }

        // While isNightMode is set, a positive gain is not applied and yields the maximum; any
        // other gain disables the effect.
        if (PlayerUiState.isNightMode.value) {
            return if (gain > 0) {
                getMaxVolume()
            } else {
                kotlin.runCatching { boostController?.setEnabled(false) }
                -1
            }

        }

        if (boostController == null) {
            kotlin.runCatching {
                // Above Android P a DynamicsProcessor is used, otherwise a LoudnessEffect; if
                // creation fails, the controller stays null.
                boostController = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    DynamicsProcessor()
                } else {
                    LoudnessEffect()
                }
            }.onFailure {
                logDebug("not support", "adjustVolume")
                supported = false
            }
        }

        runCatching {
            // 是否使用蓝牙或有线耳机
            val wiredOrBlu = (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn)
            // The reminder applies only to positive gain through wired or Bluetooth A2DP output.
            if (wiredOrBlu && gain > 0) {
                val notRemindHearingDamage =
                    boostToastShown
                        ?: AppPrefs.notRemindHearingDamage.also { boostToastShown = it }

                if (!notRemindHearingDamage) {
                    // At most once per calendar day, this sets isNightMode, which routes later
                    // calls through the early branch above, records the time and returns before
                    // any gain is set.
                    if (!DateUtils.isToday(AppPrefs.lastRemindHearingDamageTime)) {
                        // 弹出温馨提示
                        PlayerUiState.isNightMode.value = true

                        AppPrefs.lastRemindHearingDamageTime = System.currentTimeMillis()

                        return getMaxVolume()
                    }
                }
            }

            // 当前是否正在播放
            boostController?.setEnabled(gain > 0 && MusicController.isPlaying())
            boostController?.setGain(gain)

            if (over100Reported && gain > 0) {
                AnalyticsEvents.volume("over100", trigSrc)
                over100Reported = false
            }

            if (gain > 0 && !wiredOrBlu) {
                // 音量超过系统最大值需要提示
                // 没有连接耳机
                if (AppPrefs.showVolumeBoosterToast) {
                    AppPrefs.showVolumeBoosterToast = false

                    HomePagerRouter.sendToast(
                        2,
                        getLocalizedString(R.string.txt_volume_booster_toast),
                        R.drawable.icon_volume_boost_toast,
                        null,
                        Brush.horizontalGradient(
                            0f to Color(0xFFCE63FF),
                            0.5f to Color(0xFFF9E2FF),
                            1f to Color(0xFF42BFFF)
                        )
                    )
                }
            }
        }

        // Reached after gain is applied or an exception is swallowed.
        return -1
    }

    // 仅在外放且音量超过系统最大值时启用增益
    fun refreshBoostState(hasSong: Boolean) {
        kotlin.runCatching {
            // Requires a song, a current level above the system maximum (so a nonzero
            // volumeOffset) and no wired or Bluetooth output.
            boostController?.setEnabled(hasSong && getCurrentVolume() > getMaxVolume()
                        && !(audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn))
        }
    }
}
