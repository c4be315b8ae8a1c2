/*
 * Handles the guide-download choice. It always sends the show-more-dialog event first. It then
 * either routes the home pager to the "more" page and logs analytics, or requests the detail
 * dialog.
 */
package app.music.ui

import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents

class GuideDownloadHandler(
    private val eventSink: (PlaylistEvent) -> Unit,
    private val dorreRixData: DorreRixData
) : (Boolean) -> Unit {
    override fun invoke(shouldOpenMore: Boolean) {
        eventSink(PlaylistEvent.ShowMoreDialog())
        if (shouldOpenMore) {
            HomePagerRouter.navigateHome(
                pageUrl = "more",
                pageTitle = dorreRixData.name,
                navigationTabId = 12
            )
            AnalyticsEvents.logEvent("guide_download", entrance = "more")
        } else {
            eventSink(PlaylistEvent.ShowDorreRixDetailDialog(true))
        }
    }
}
