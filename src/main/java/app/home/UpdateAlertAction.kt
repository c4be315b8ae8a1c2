/*
 * Opens the bean's jump_url when it has at least one character and the store listing otherwise,
 * then logs an update_alert event with act set to update in both cases.
 */
package app.home

import app.intent2.HomePagerRouter
import app.ui.widget.openStoreListing
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.config.RemindNewVersionBean

class UpdateAlertAction(
    private val versionBean: RemindNewVersionBean
): () -> Unit {
    override fun invoke() {
        if (versionBean.jump_url.length > 0) {
            HomePagerRouter.openUrl(
                versionBean.jump_url
            )
        } else {
            openStoreListing()
        }
        AnalyticsEvents.logEvent("update_alert", Pair("act", "update"))
    }
}
