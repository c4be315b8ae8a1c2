/*
 * Shows a reward ad on the current activity. The result callback clears the loading flag; on
 * success it logs an unlock event with typeName and calls info with 1, and otherwise it shows a
 * localized toast.
 */
package app.ui.widget

import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.toast
import androidx.compose.runtime.MutableState
import ads2.AdManager
import ads2.ShowResult
import app.compose.getLocalizedString

suspend fun RewardAdUnlockCoroutine(
    str: String,
    loadingState: MutableState<Boolean>,
    typeName: String,
    info: (Int) -> Unit
) {
    // Without a tracked activity it returns at once, and loadingState keeps its value.
    val currentActivity = ActivityTracker.currentActivity ?: return

    AdManager.showRewardWithWait(currentActivity, str) {
        loadingState.value = false
        if (it == ShowResult.Suc) {
            AnalyticsEvents.logEvent("unlock_ad_suc", typeName)
            info(1)
        } else {
            toast(getLocalizedString(2131952195), true)
        }
    }
}
