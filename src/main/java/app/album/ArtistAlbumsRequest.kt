/*
 * Navigates to an artist's albums route when called with a value, which is appended unencoded
 * after "/albums/", while the artist id is URI-encoded.
 */
package app.album

import app.compose.encodeUriOrNone
import app.intent2.HomePagerRouter
import app.intent2.MusicBatchOperatorPage

class ArtistAlbumsRequest(
    private val artistId: String,
) : (String) -> Unit {
    override fun invoke(it: String) {
        HomePagerRouter.navigate(
            MusicBatchOperatorPage.basePath + "/" + encodeUriOrNone(artistId)
                    + "/${encodeUriOrNone("")}" + "/albums/${it}"
        )
    }
}
