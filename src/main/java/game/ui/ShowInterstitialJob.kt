/*
 * Shows the game's interstitial ad for a web bridge call and answers with a JSON object of suc,
 * close and reward flags. start launches run on the app scope. run needs a current activity,
 * clears older listeners under the game_ins key and asks AdManager to show the game_interstitial
 * placement. On a passing result it registers a listener that replies once a matching event
 * arrives. Every reply has reward set to false.
 */
package game.ui

import app.util.AppScopes
import kotlinx.coroutines.launch
import ads2.AdEventLogger
import ads2.AdManager
import app.ads.isPassReason
import game.ui.isTargetAd
import app.util.ActivityTracker
import webbridge.WebBridgeCallback as JsCallback

/**
 * 展示插屏广告任务
 */
class ShowInterstitialJob(
    private val jsCallback: JsCallback,
) {

    companion object {
        /** Runs the job on the app scope for the bridge call whose answer goes to [callback]. */
        @JvmStatic
        fun start(callback: JsCallback) {
            AppScopes.getScope().launch { ShowInterstitialJob(callback).run() }
        }
    }

    suspend fun run() {
        val activity = ActivityTracker.currentActivity
        if (activity == null) {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
            return
        }
        // Clearing listeners under game_ins first, the key this job's listener reports, keeps a
        // listener left over from an earlier call from answering this one.
        AdManager.removeListenersByKey("game_ins")

        val showRst = AdManager.showAdAsync(
            activity = activity,
            placementId = "game_interstitial",
        )
        // Only a passing show result waits for an ad event; any other result is answered at once
        // as a failure.
        if (showRst.isPassReason()) {
            AdManager.addListener(object : AdEventLogger {
                // Guards against a second reply if more matching events arrive before the listener
                // is removed.
                var reported: Boolean = false

                override fun logEvent(eventKey: String?, adId: String?) {
                    if (reported) {
                        return
                    }
                    // A match on either the event key or the ad id counts as the ad closing; the
                    // listener then replies and unregisters itself.
                    if (eventKey.isTargetAd() || adId?.isTargetAd() == true) {
                        reported = true
                        jsCallback.reply("{\"suc\":true,\"close\":true,\"reward\":false}")
                        AdManager.removeListener(this)
                    }
                }

                override fun logEventFlagged(
                    placeId: String,
                    adId: String?,
                    encoded: Boolean
                ) {
                }

                override fun setProperty(key: String?, value: String?) {
                }

                override fun key(): String {
                    return "game_ins"
                }
            })
        } else {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
        }
        if (activity == null) {
            jsCallback.reply("{\"suc\":false,\"close\":false,\"reward\":false}")
        }
    }
}

/** Whether a closed ad's unit (or the placement it stood in for) is the game's interstitial. */
internal fun String?.isTargetAd(): Boolean = this == "game_interstitial"
