package app.ui.mine

import app.intent2.HomePagerRouter

class ConfigPushAction(private val config: ReasonItemData) : () -> Unit {
    override fun invoke() {
        // Passes url as it is, and ReasonItemData lets it default to null.
        HomePagerRouter.openUrl(config.url.orEmpty())
    }
}

/** The Help page's name for it: opens a reason's link. */
typealias ReasonLinkClick = ConfigPushAction
