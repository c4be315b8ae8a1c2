/*
 * Decides when to raise the rating prompt, with the progress kept as a step in AppPrefs where 3
 * ends the flow. init returns early when video style is blocked, the step is 3, the config hides
 * rating or it already ran. Otherwise it checks the step once on Main, then watches
 * MusicController's state flow on IO. Each move into state 6 on a day with no prompt shown yet
 * adds one completed play and checks again. handlerRatingScoreStep gates on network, install age
 * and the daily limit, then picks the play-count threshold by step.
 */
package dorrerix

import app.compose.logInfoIfEnabled
import app.config.RatingScoreConfig
import app.config3.RamBlockConfig
import app.dallezo.AppPrefs
import app.music.MusicController
import app.music.MusicPreferences
import app.util.AppScopes
import app.time.TimeUtils
import app.intent2.PlayerUiState
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserRatingScoreLogic {
    /**
     * Holds the previous player state, so only a change into 6 counts, not repeated emissions of
     * 6.
     */
    private var lastState = 0

    private var initted = false

    private val config by lazy { RatingScoreConfig() }
    fun getState() = config

    suspend fun init() {
        if (RamBlockConfig().isVideoStyleBlocked()) {
            return
        }
        if ((AppPrefs::ratingScoreStep.get() == 3)
            || !getState().showRating || initted
        ) {
            return
        }
        // Set before the collector starts, so a repeated init call does not start a second
        // collector.
        initted = true

        withContext(Dispatchers.Main) {
            handlerRatingScoreStep()
        }
        AppScopes.getScope().launch(Dispatchers.IO) {
            MusicController.getCurrentFlow().collect {
                if (lastState != 6 && it == 6) {
                    if (TimeUtils.isNotToday(MusicPreferences::lastShowScoreDialogTime.get())) {
                        //追加播放结束的次数
                        AppPrefs::playCompletedCount.set(AppPrefs::playCompletedCount.get() + 1)
                        withContext(Dispatchers.Main) {
                            handlerRatingScoreStep()
                        }
                    } else {
                        logInfoIfEnabled("today has show score dialog", "UserRatingScoreLogic")
                    }
                }
                lastState = it
            }
        }
    }

    /**
     * Shows the rating dialog when the current step's conditions hold (HandlerRatingScoreCoroutine.java
     * is this body in compiled form): online, step not 3, the install interval passed and no dialog
     * yet today; steps 0 and 2 need the first play count (step 2 also the re-show interval since the
     * last dialog), step 1 the second. Each show records its time.
     */
    private fun handlerRatingScoreStep() {
        if (!NetworkMonitor.isNetworkAvailable() || AppPrefs.ratingScoreStep == 3 ||
            SettingsStore.appInstallTime.toDouble() > System.currentTimeMillis() - config.installIntervalMillis ||
            !TimeUtils.isNotToday(MusicPreferences.lastShowScoreDialogTime)
        ) return
        AnalyticsEvents.audioPlayAction = "audio_play"
        val show = when (AppPrefs.ratingScoreStep) {
            0 -> AppPrefs.playCompletedCount >= config.firstShowPlayCompletedCount
            1 -> AppPrefs.playCompletedCount >= config.secondShowPlayCompletedCount
            2 -> (System.currentTimeMillis() - AppPrefs.ratingScoreDialogShowTime).toDouble() > config.reShowIntervalMillis &&
                AppPrefs.playCompletedCount >= config.firstShowPlayCompletedCount
            else -> false
        }
        if (show) {
            PlayerUiState.adShowing.value = true
            // Stamping the time now blocks another prompt until isNotToday holds again, and it
            // also stops the collector from counting further completions today.
            MusicPreferences.lastShowScoreDialogTime = System.currentTimeMillis()
        }
    }
}
