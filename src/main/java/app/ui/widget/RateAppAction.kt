/*
 * Runs the supplied hook, then routes the home pager to the help feedback page's rate path.
 */
package app.ui.widget

import app.intent2.HelpFeedbackPage
import app.intent2.HomePagerRouter

class RateAppAction(private val onBeforeRate: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBeforeRate()
        HomePagerRouter.navigate(
            name = HelpFeedbackPage.route + "/rate"
        )
    }
}
