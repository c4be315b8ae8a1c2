/*
 * On a banner tap, routes the home pager to the transfer page, then logs the event.
 */
package app.playlist

import app.intent2.HomePagerRouter
import app.intent2.PlaylistTransferPage
import app.util.AnalyticsEvents

object BannerShowAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.routeTo(PlaylistTransferPage.route)
        AnalyticsEvents.logEvent("show", "banner")
    }
}
