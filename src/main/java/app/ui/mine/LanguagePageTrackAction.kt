/*
 * Logs language_page_click with the current language preference and then navigates back. It serves
 * as the title bar's back action.
 */
package app.ui.mine

import app.compose.NavigationHelper
import app.intent2.HomePagerRouter
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents

object LanguagePageTrackAction : () -> Unit {
    override fun invoke() {
        AnalyticsEvents.logEvent("language_page_click", AppPrefs.languageType)
        NavigationHelper.back()
    }
}
