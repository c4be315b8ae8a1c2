/*
 * A stateless callback that tells HomePagerRouter to clear its pending route.
 */
package app.ui.mine

import app.intent2.HomePagerRouter

object UpdateAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
