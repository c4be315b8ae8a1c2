/*
 * Returns an album item's name as its identifying string.
 */
package app.album

object ArtistIdSelector : (AlbumItem) -> String {
    override fun invoke(item: AlbumItem) = item.name
}
