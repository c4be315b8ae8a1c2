/*
 * Opens a fixed Twitter profile page through HomePagerRouter.openUrl.
 */
package app.ui.mine

import app.intent2.HomePagerRouter

object OpenTwitterAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.openUrl("https://twitter.com/ExampleApp")
    }
}
