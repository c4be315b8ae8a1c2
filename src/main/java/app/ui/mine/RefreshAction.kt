/*
 * Clears any pending route held by HomePagerRouter when invoked.
 */
package app.ui.mine

import app.intent2.HomePagerRouter

private val refreshAction: () -> Unit = {
    HomePagerRouter.clearPendingRoute()
}
