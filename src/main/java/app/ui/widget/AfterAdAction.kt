/*
 * Opens the subscription screen tagged "after_ad", then runs the supplied callback, in that order.
 */
package app.ui.widget

import billing.SubscribeLauncher

class AfterAdAction(val afterAdCallback: () -> Unit) : () -> Unit {
    override fun invoke() {
        SubscribeLauncher.launchSubscribe(from = "after_ad")
        afterAdCallback.invoke()
    }
}
