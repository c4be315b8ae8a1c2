/*
 * Callback that takes the home pager to the debug lyrics search page.
 */
package app.ui.mine

import app.intent2.HomePagerRouter
import app.intent2.DebugLyricsSearchPage

private object ShowConfirmAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.instance.navigate(DebugLyricsSearchPage.route)
    }
}
