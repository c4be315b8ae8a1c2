/*
 * Navigates to the add-to-playlist route with the path appended, so path "abc" gives route +
 * "/abc", then logs "add_music".
 */
package app.playlist

import app.intent2.AddToPlaylistPage
import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents

private class TrackAddedAnalytics(val path: String) : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.current.navigate(AddToPlaylistPage.route + "/$path")
        AnalyticsEvents.instance.logEvent("add_music")
    }
}
