/*
 * Shows the full-screen ad under the search_exit_inter key, then clears HomePagerRouter's pending
 * route.
 */
package app.home

import ads2.AdManager
import app.intent2.HomePagerRouter

object SearchExitInterAction : Function0<Unit> {
    override fun invoke() {
        AdManager.showFullScreenAd("search_exit_inter")
        HomePagerRouter.clearPendingRoute()
    }
}
