/*
 * Clears any pending route held by HomePagerRouter when invoked.
 */
package app.home

import app.intent2.HomePagerRouter

internal object RefreshAction : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.clearPendingRoute()
    }
}
