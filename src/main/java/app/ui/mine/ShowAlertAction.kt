/*
 * Callback that takes the home pager to the debug remote config page.
 */
package app.ui.mine

import app.intent2.HomePagerRouter
import app.intent2.DebugRemoteConfigPage

private object ShowAlertAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.instance.navigate(DebugRemoteConfigPage.route)
    }
}
