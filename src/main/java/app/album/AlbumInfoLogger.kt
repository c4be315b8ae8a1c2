/*
 * Opens the artist detail page, appending the item's URI-encoded name to the route.
 */
package app.album

import app.intent2.ArtistDetailPage
import app.intent2.HomePagerRouter
import app.compose.encodeUriOrNone

object AlbumInfoLogger : (ArtistItem) -> Unit {
    override fun invoke(info: ArtistItem) {
        HomePagerRouter.navigate(ArtistDetailPage.route + "/" + encodeUriOrNone(info.name))
    }
}
