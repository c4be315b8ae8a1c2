/*
 * Navigates to the language selection page, then sends the language_page_show analytics event.
 */
package app.ui.mine

import app.intent2.HomePagerRouter
import app.intent2.LanguageSelectPage
import app.util.AnalyticsEvents

internal object LanguagePageShownAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.instance.navigate(LanguageSelectPage.route)
        AnalyticsEvents.instance.sendEvent("language_page_show")
    }
}
