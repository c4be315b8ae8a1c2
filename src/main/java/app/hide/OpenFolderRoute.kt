/*
 * Click handler that navigates to the hide page for one folder. The folder name is URI-encoded and
 * followed by a trailing Folder segment.
 */
package app.hide

import app.compose.encodeUriOrNone
import app.intent2.HideSongPage
import app.intent2.HomePagerRouter

@Suppress("RedundantLambdaOrAnonymousObject")
class OpenFolderRoute(private val folderName: String) : () -> Unit {
    override fun invoke() {
        val pager = HomePagerRouter.instance

        pager.navigate(HideSongPage.route + "/" + encodeUriOrNone(folderName) + "/Folder")
    }

}
