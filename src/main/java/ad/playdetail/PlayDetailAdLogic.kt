/*
 * Counts play actions to decide when the play-detail banner unlocks, then times how long the
 * banner stays up. recordAdAction raises a stored counter and sets rewardUnlockedState once the
 * counter passes the configured count. setProperty reaches this object through its AdEventLogger
 * registration with AdManager. It starts a countdown that writes the remaining seconds into
 * countdownTextState and then calls onAdClose. resetState clears all three Compose states, and
 * rewardTriggered keeps counting blocked until 800 ms after each reset.
 */
package ad.playdetail

import android.text.format.DateUtils
import androidx.compose.runtime.mutableStateOf
import ads2.AdEventLogger
import ads2.AdManager
import ads2.AdPreferences
import app.ads.control.PlayDetailBannerConfig
import app.compose.logInfoIfEnabled
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PlayDetailAdLogic : AdEventLogger {

    /**
     * Read by isRewardUnlocked; set true in recordAdAction when the counter passes the configured
     * action count, and cleared by resetState.
     */
    val rewardUnlockedState = mutableStateOf<Boolean>(false)
    /**
     * True from the start of a countdown in setProperty until resetState; while it is true,
     * setProperty ignores further banner events.
     */
    val countdownActiveState = mutableStateOf<Boolean>(false)
    /**
     * Holds values such as "3S" during a countdown, and is empty when idle.
     */
    val countdownTextState = mutableStateOf("")
    /**
     * Set together with the unlock so that recordAdAction returns early until resetState's delayed
     * clear runs.
     */
    private var rewardTriggered = false
    /**
     * Kept so that a new countdown or a close can cancel the running one.
     */
    private var countdownJob: Job? = null

    /** The countdown text that the ad tip shows while the banner's time runs. */
    val adTipText get() = countdownTextState

    /** Whether the play-detail banner is switched on in its config. */
    fun isAdEnabled(): Boolean = !PlayDetailBannerConfig().isAdDisabled()

    /** Whether the banner may show now: enough play actions have unlocked it. */
    fun canShowAd(): Boolean = isRewardUnlocked()

    fun isRewardUnlocked(): Boolean {
        return rewardUnlockedState.value
    }

    fun isCountdownActive(): Boolean {
        return countdownActiveState.value
    }

    /**
     * With no countdown running, this resets at once. Otherwise the running countdown is
     * cancelled. The delayed reset runs in its own coroutine, so cancelling countdownJob
     * afterwards does not stop it.
     */
    fun onAdClose(withDelay: Boolean = false) {
        if (!isCountdownActive()) {
            resetState(false)
        } else {
            if (withDelay) {
                AppScopes.scope.launch {
                    delay(500)
                    resetState(false)
                }
            } else {
                resetState(false)
            }
            countdownJob?.cancel()
            countdownJob = null
        }
    }

    private fun resetState(withUnlock: Boolean) {
        rewardUnlockedState.value = false
        countdownTextState.value = ""
        countdownActiveState.value = false
        if (withUnlock) {
            recordAdAction(false)
        }
        // Keeps further actions blocked for a short moment after the reset
        AppScopes.scope.launch {
            delay(800)
            rewardTriggered = false
        }
    }

    /**
     * Registers this logger with AdManager before the early return, so setProperty can receive
     * banner events even when counting is blocked.
     */
    fun recordAdAction(isUserAction: Boolean) {
        AdManager.addListener(this)
        if (isRewardUnlocked() || rewardTriggered) return
        // A user action or the first action of a new day resets the counter to 100
        if (isUserAction || !DateUtils.isToday(AdPreferences.playDetailActionTime)) {
            AdPreferences.playDetailActionCount = 100
        }
        // Example: a user action sets the count to 100, and this line makes it 101. With
        // actionCount 100 the banner unlocks at once; with 101 it needs one more non-user action
        // on the same day.
        AdPreferences.playDetailActionCount++
        AdPreferences.playDetailActionTime = System.currentTimeMillis()
        logInfoIfEnabled("[play_detail_banner] on action: ${AdPreferences.playDetailActionCount}", "ad_action")
        // Strictly greater than, and the config is read anew on each call.
        if (AdPreferences.playDetailActionCount > PlayDetailBannerConfig().actionCount) {
            rewardUnlockedState.value = true
            rewardTriggered = true
        }
    }

    override fun logEvent(event: String?, data: String?) {

    }

    override fun logEventFlagged(placeId: String, value: String?, flag: Boolean) {

    }

    /**
     * The stored count is zeroed here, so counting starts over after the banner closes.
     */
    override fun setProperty(placeId: String, value: String?) {
        if ((placeId == "play_detail_banner" || value == "play_detail_banner") && !isCountdownActive()) {
            AdPreferences.playDetailActionCount = 0
            countdownActiveState.value = true
            countdownJob?.cancel()
            // Counts down the banner display time, then closes it
            countdownJob = AppScopes.scope.launch(Dispatchers.IO) {
                val seconds = PlayDetailBannerConfig().showDuration
                // A zero or negative duration closes at once, without the 500 ms delay.
                if (seconds <= 0) {
                    withContext(Dispatchers.Main) {
                        onAdClose()
                    }
                    return@launch
                }
                // Example with seconds = 3: "3S" at 0 s, "2S" at 1 s, "1S" at 2 s and "0S" at 3 s.
                // The loop then breaks without a further wait and closes, and the reset clears the
                // text 500 ms later.
                countdownTextState.value = "${seconds}S"
                delay(1000)
                for (i in 0 until seconds) {
                    val remain = seconds - i - 1
                    countdownTextState.value = "${remain}S"
                    if (i + 1 >= seconds){
                        break
                    } else {
                        delay(1000)
                    }
                }
                // Only the close switches to Main; the text writes above run on the IO dispatcher.
                withContext(Dispatchers.Main) {
                    onAdClose(withDelay = true)
                }
            }
        }
    }

    override fun key(): String? {
        return null
    }
}
