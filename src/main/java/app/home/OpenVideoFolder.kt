package app.home

import app.intent2.HideSongInFolderPage
import app.intent2.HomePagerRouter

object OpenVideoFolder : () -> Unit {
    /** This action, as the video list's empty state passes it. */
    val action: () -> Unit get() = this

    override fun invoke() {
        // Appends the fixed video folder segments to the page root.
        HomePagerRouter.navigate(HideSongInFolderPage.route + "/video/Videos")
    }
}
