/*
 * Reads the tab and previewKey query parameters from the configured deep link and opens the
 * play-style page on the matching personalise tab. It then clears the download-done flag and logs
 * a click event.
 */
package app.ui.widget

import android.net.Uri
import app.compose.decodeUriOrEmpty
import app.config.PlayStyleDeeplinkConfig
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.util.AnalyticsEvents
import personalise.PersonaliseTab

class PlayStyleDeeplinkAction(private val state: PlayStyleDeeplinkConfig) : () -> Unit {
    override fun invoke() {
        // If decoding or parsing throws, both values become empty strings, which sends navigation
        // to the default tab.
        val (tab, previewKey) = try {
            val uri = Uri.parse(state.deepLink.decodeUriOrEmpty())
            uri.getQueryParameter("tab") to uri.getQueryParameter("previewKey")
        } catch (e: Throwable) {
            "" to ""
        }
        // Codes "2" to "5" each pick a tab. Null, empty or unknown codes fall back to TabPlayer,
        // which is also what "3" gives.
        HomePagerRouter.navigateToPlayStyle(
            when (tab) {
                "2" -> PersonaliseTab.TabCoolMode.value
                "3" -> PersonaliseTab.TabPlayer.value
                "4" -> PersonaliseTab.TabLockScreen.value
                "5" -> PersonaliseTab.TabTheme.value
                else -> PersonaliseTab.TabPlayer.value
            }, "playStyleDeeplink", previewKey
        )
        PlayerUiState.isDownloadDone.value = false
        AnalyticsEvents.logEvent2(eventName = "play_style_deeplink", "act" to "win_click")
    }
}
