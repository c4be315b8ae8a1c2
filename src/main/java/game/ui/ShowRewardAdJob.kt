/*
 * Shows the game_reward ad for a web bridge call and answers with the same suc, close and reward
 * JSON shape. Without a current activity it fails at once; otherwise showRewardWithWait gets a
 * listener that builds the reply from the ad result.
 */
package game.ui

import app.util.AppScopes
import kotlinx.coroutines.launch
import ads2.AdManager
import ads2.ShowResult as AdResult
import app.util.ActivityTracker
import webbridge.WebBridgeCallback as JsCallback

/**
 * 展示激励广告任务
 */
class ShowRewardAdJob(

    private val jsCallback: JsCallback,
) {

    companion object {
        /** Runs the job on the app scope for the bridge call whose answer goes to [callback]. */
        @JvmStatic
        fun start(callback: JsCallback) {
            AppScopes.getScope().launch { ShowRewardAdJob(callback).run() }
        }
    }

    suspend fun run() {
        val activity = ActivityTracker.currentActivity
        if (activity == null) {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
            return
        }
        AdManager.showRewardWithWait(
            activity,
            "game_reward",
            listener = { adResult ->
                val json = StringBuilder()
                    .append("{\"suc\":")
                    .append(adResult != AdResult.NoAd)
                    .append(",\"close\":true,\"reward\":")
                    .append(adResult == AdResult.Suc)
                    .append('}')
                    .toString()
                jsCallback.reply(json)

            }
        )
        if (activity == null) {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
        }
    }
}
