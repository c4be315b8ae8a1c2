/*
 * Requests a playlist sync with false, then clears any pending home pager route.
 */
package app.playlist

import app.intent2.HomePagerRouter
import syncplaylist.SyncPlaylistLauncher

object ResetSelectionAction : () -> Unit {
    override fun invoke() {
        SyncPlaylistLauncher.requestSync(false)
        HomePagerRouter.clearPendingRoute()
    }
}
