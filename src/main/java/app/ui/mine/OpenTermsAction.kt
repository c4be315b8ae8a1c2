/*
 * A stateless action that asks HomePagerRouter to open the fixed terms page address.
 */
package app.ui.mine

import app.intent2.HomePagerRouter

object OpenTermsAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.openUrl("https://app.example/terms")
    }
}
