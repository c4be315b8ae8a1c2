/*
 * Callback object that, when invoked, clears any pending route held by HomePagerRouter.
 */
package app.home

import app.intent2.HomePagerRouter

internal object ClearCacheAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
