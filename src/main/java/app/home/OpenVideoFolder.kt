package app.home

import app.intent2.HideSongInFolderPage
import nav.Nav

object OpenVideoFolder : () -> Unit {
    override fun invoke() {
        // Appends the fixed video folder segments to the page root.
        Nav.instance.navigate(HideSongInFolderPage.PAGE_ROOT + "/video/Videos")
    }
}
