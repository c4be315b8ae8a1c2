/*
 * Handles a click on a folder list item. It builds the folder detail route from the encoded folder
 * path resolved by the view model and the item's audio path, navigates the home pager to it, then
 * logs the click.
 */
package app.music.ui

import app.compose.encodeUriOrNone
import app.intent2.FolderDetailPage
import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents

class FolderClickTracker(
    private val repository: FolderListViewModel,
) : (UIFolderInfo) -> Unit {

    override fun invoke(uiItem: UIFolderInfo) {
        val routeBuilder = StringBuilder()
        routeBuilder.append(FolderDetailPage.route)
        routeBuilder.append('/')
        routeBuilder.append(encodeUriOrNone(repository.resolveFolderPath(uiItem)))
        routeBuilder.append('/')
        // A null audio path becomes the segment "none", so the route always has two segments after
        // the page route.
        routeBuilder.append(
            uiItem.audioInfo.path?.let { encodeUriOrNone(it) } ?: "none"
        )
        HomePagerRouter.navigate(routeBuilder.toString())
        AnalyticsEvents.logEvent2("folder", "act" to "folder_click")
    }
}
