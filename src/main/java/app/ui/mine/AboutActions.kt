package app.ui.mine

import app.intent2.HomePagerRouter

/** The privacy-policy row of About: opens the policy beside the terms. */
object OpenPrivacyAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.openUrl("https://app.example/privacy")
    }
}

/** The music-settings row of About: opens Settings. */
object OpenPlaylistsAction : () -> Unit {
    override fun invoke() = SettingsClick()
}
