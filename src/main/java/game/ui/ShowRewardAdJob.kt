package game.ui

import ads2.AdManager
import ads2.AdResult
import app.util.ActivityTracker
import jsbridge.JsCallback

/**
 * 展示激励广告任务
 */
class ShowRewardAdJob(

    private val jsCallback: JsCallback,
) {

    suspend fun run() {
        val activity = ActivityTracker.getCurrentActivity()
        if (activity == null) {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
            return
        }
        // suc is false only for NoAd, and reward is true only for Suc. close is always true, so
        // any other result sends {"suc":true,"close":true,"reward":false}.
        AdManager.showRewardWithTimeout(
            activity,
            "game_reward",
            action = { adResult ->
                val str = StringBuilder()
                    .append("{\"suc\":")
                    .append(adResult != AdResult.NoAd)
                    .append(",\"close\":true,\"reward\":")
                    .append(adResult == AdResult.Suc)
                    .append('}')
                    .toString()
                jsCallback.reply(str)

            }
        )
        if (activity == null) {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
        }
    }
}
