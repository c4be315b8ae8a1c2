/*
 * A click handler for one transfer source. Invoking it navigates to the transfer detail route with
 * the source's appName appended as a path segment, then logs a select_app event carrying that
 * name.
 */
package app.playlist.transfer

import app.intent2.HomePagerRouter
import app.intent2.PlaylistTransferDetailPage
import app.util.AnalyticsEvents
import playlist.transfer.TransferSource

/**
 * 选择应用时候执行的操作
 */
internal class AppSelectAction(
    private val app: TransferSource
) : () -> Unit {
    override fun invoke() {
        HomePagerRouter.navigate(PlaylistTransferDetailPage.route + "/${app.appName}")
        AnalyticsEvents.logEvent(
            eventName = "select_app",
            "app_name" to app.appName
        )
    }
}
