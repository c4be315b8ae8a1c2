/*
 * Returns the item's own contentType() result.
 */
package app.album

object ContentTypeSelector : (AlbumItem) -> Any? {
    override fun invoke(item: AlbumItem) = item.contentType()
}
