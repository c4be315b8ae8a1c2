/*
 * Navigates to the duration page, appending the given name unencoded after a slash.
 */
package app.hide

import app.intent2.HideSongInDurationPage
import app.intent2.HomePagerRouter

class OpenMediaFolder(val folderName: String) : () -> Unit {
    override fun invoke() {
        HomePagerRouter.instance.navigate(HideSongInDurationPage.route + "/" + folderName)
    }
}
