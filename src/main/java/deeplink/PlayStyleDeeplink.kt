/*
 * Handler that logs receipt of a play-style deeplink and flags the download as done when the
 * config has an image URL; it always returns true.
 */
package deeplink

import android.app.Activity
import app.config.PlayStyleDeeplinkConfig
import app.intent2.PlayerUiState
import app.util.AnalyticsEvents

class PlayStyleDeeplink(from: String) : BaseSourceHandler(from) {

    override fun launch(activity: Activity): Boolean {
        AnalyticsEvents.logEvent2("play_style_deeplink", "act" to "receive_deeplink")
        val hasPic = PlayStyleDeeplinkConfig().imageUrl.isNotEmpty()
        if (hasPic) {
            PlayerUiState.isDownloadDone.value = true
        }
        return true
    }
}
