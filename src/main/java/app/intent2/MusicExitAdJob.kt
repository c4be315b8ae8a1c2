/*
 * Runs the app-exit ad sequence. After a short delay it emits the exit time, closes the
 * play-detail ad and tries the exit interstitial. It then decides from the launch config and the
 * install age whether a full-screen native ad is due. When an interstitial is shown, the close
 * listener does the rest. Otherwise the exit loading flag is cleared, or, if the native ad is up,
 * the paused activity is finished one second later.
 */
package app.intent2

import android.content.Context
import ads2.AdManager
import ad.playdetail.PlayDetailAdLogic
import ad.bottombanner.AdViewHelper
import app.ads.isPassReason
import app.compose.findActivity
import app.config.VdmLaunchConfig
import app.config5.AppInfo
import app.util.ActivityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * App退出广告逻辑
 */
internal suspend fun CoroutineScope.musicExitAdJob(context: Context) {
    delay(260)
    AdViewHelper.exitTimeFlow.emit(System.currentTimeMillis())
    PlayDetailAdLogic.onAdClose(false)
    val showAd = (context.findActivity()?.let { activity ->
        val adFailReason = AdManager.showAdAsync(
            activity,
            "music_exit_interstitial"
        )
        adFailReason.isPassReason()
    }) ?: false
    // 仅在开关打开且未超过配置的天数（负数表示不限）时展示
    val fullAd = if (PlayerUiState.isInitialized) {
        val config = VdmLaunchConfig()
        if (config.enabled) {
            // With validDays = 3 the ad is allowed while the install is at most 3 × 86,400,000 =
            // 259,200,000 ms old.
            config.validDays < 0 ||
                System.currentTimeMillis() - AppInfo.installTime <= config.validDays * 86400000L
        } else {
            false
        }
    } else {
        false
    }
    if (fullAd) {
        // Clearing the flag means a later run skips the full-screen ad unless something sets it
        // true again.
        PlayerUiState.isInitialized = false
        PlayerUiState.showFullscreenNative.value = true
    }
    if (showAd) {
        AdManager.listenAdClose(this, "music_exit_interstitial") {
            if (fullAd) {
                launch { exitAfterFullAd() }
            } else {
                PlayerUiState.showExitLoading.value = false
            }
        }
        // Returning here keeps the fallback exit below from running while the interstitial is
        // still open.
        return
    }
    if (!fullAd) {
        PlayerUiState.showExitLoading.value = false
        return
    }
    delay(1000)
    ActivityTracker.pausedActivity?.get()?.finish()
}

/**
 * The exit once the interstitial has closed and the full-screen native ad is up: as without an
 * interstitial, the paused activity is finished after one second.
 */
private suspend fun exitAfterFullAd() {
    delay(1000)
    ActivityTracker.pausedActivity?.get()?.finish()
}
