/*
 * Callback that clears the home pager router's pending route when invoked.
 */
package app.home

import app.intent2.HomePagerRouter

object ResetAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
