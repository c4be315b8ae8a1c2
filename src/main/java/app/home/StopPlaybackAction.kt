/*
 * When invoked, it only clears HomePagerRouter's pending route.
 */
package app.home

import app.intent2.HomePagerRouter

object StopPlaybackAction : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
