package app.ui.mine

import app.intent2.HomePagerRouter
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents

/**
 * Used for system back: navigates first, then logs the language.
 */
object LanguagePageClickAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.navigateBack()
        AnalyticsEvents.logEvent("language_page_click", AppPrefs.languageType)
    }
}
