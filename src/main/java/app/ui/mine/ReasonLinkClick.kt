package app.ui.mine

import app.intent2.HomePagerRouter

/** The Help page's click on a reason's link: opens it. */
class ReasonLinkClick(private val config: ReasonItemData) : () -> Unit {
    override fun invoke() {
        // Passes url as it is, and ReasonItemData lets it default to null.
        HomePagerRouter.openUrl(config.url.orEmpty())
    }
}
