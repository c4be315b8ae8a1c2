/*
 * Opens the album detail page at the base URL plus the item's URI-encoded name.
 */
package app.album

import app.compose.encodeUriOrNone
import app.intent2.AlbumDetailPage
import app.intent2.HomePagerRouter

object ArtistUrlOpener : (AlbumItem) -> Unit {
    override fun invoke(info: AlbumItem) {
        HomePagerRouter.navigate("${AlbumDetailPage.BASE_URL}/${info.name.encodeUriOrNone()}")
    }
}
