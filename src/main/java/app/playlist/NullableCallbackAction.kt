/*
 * Runs the given callback when there is one; with no callback it clears the router's pending route
 * instead.
 */
package app.playlist

import app.intent2.HomePagerRouter

class NullableCallbackAction(private val callback: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        if (callback != null) {
            callback.invoke()
        } else {
            HomePagerRouter.clearPendingRoute()
        }
    }
}
