/*
 * Navigates back and then logs language_page_click with the current language preference. It serves
 * as the screen's system back handler.
 */
package app.ui.mine

import app.compose.NavigationHelper
import app.intent2.HomePagerRouter
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents

object LanguagePageClickAction : () -> Unit {
    override fun invoke() {
        NavigationHelper.back()
        AnalyticsEvents.logEvent("language_page_click", AppPrefs.languageType)
    }
}
