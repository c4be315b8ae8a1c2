/*
 * A no-argument callback that only clears HomePagerRouter's pending route.
 */
package app.home

import app.intent2.HomePagerRouter

private object ReleaseCacheAction : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
