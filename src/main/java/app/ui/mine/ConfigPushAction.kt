package app.ui.mine

import app.intent2.HomePagerRouter

class ConfigPushAction(private val config: ReasonItemData) : () -> Unit {
    override fun invoke() {
        // Passes richText as it is, and ReasonItemData lets it default to null.
        HomePagerRouter.openUrl(config.richText)
    }
}
