/*
 * Dismiss callback that only clears the home pager's pending route.
 */
package app.home

import app.intent2.HomePagerRouter

private object DismissActionB : () -> Unit {
	override fun invoke() {
		HomePagerRouter.clearPendingRoute()
	}
}
