package dorrerix

import app.compose.logInfoIfEnabled
import app.config.RatingScoreConfig
import app.config3.RamBlockConfig
import app.dallezo.AppPrefs
import app.music.MusicController
import app.music.MusicPreferences
import app.util.AppScopes
import app.time.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserRatingScoreLogic {
    private var lastState = 0

    private var initted = false

    private val config by lazy { RatingScoreConfig() }
    fun getState() = config

    suspend fun init() {
        if (RamBlockConfig().isVideoStyleBlocked()) {
            return
        }
        // Step 3, a disabled showRating, or an earlier init all stop here. The initted flag makes
        // the rest run once per process.
        if ((AppPrefs::ratingScoreStep.get() == 3)
            || !getState().showRating.value || initted
        ) {
            return
        }
        initted = true

        withContext(Dispatchers.Main) {
            HandlerRatingScoreCoroutine()()
        }
        AppScopes.getScope().launch(Dispatchers.IO) {
            MusicController.getCurrentFlow().collect {
                // Only the change into state 6 counts, so repeated emissions of 6 add nothing.
                if (lastState != 6 && it == 6) {
                    // Once the dialog has shown today, completions stop being counted until the
                    // next day.
                    if (TimeUtils.isNotToday(MusicPreferences::lastShowScoreDialogTime.get())) {
                        //追加播放结束的次数
                        AppPrefs::playCompletedCount.set(AppPrefs::playCompletedCount.get() + 1)
                        withContext(Dispatchers.Main) {
                            HandlerRatingScoreCoroutine()()
                        }
                    } else {
                        logInfoIfEnabled("today has show score dialog", "UserRatingScoreLogic")
                    }
                }
                // Updated on every emission so the next transition can be detected.
                lastState = it
            }
        }
    }
}
