/*
 * A no-argument callback that clears HomePagerRouter's pending route.
 */
package app.home

import app.intent2.HomePagerRouter

private object DismissAction2 : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
