/*
 * Maps a folder item to its content type, for list content typing.
 */
package app.music.ui

object ContentTypeSelector : Function1<UiFolderInfo, Any?> {
    override fun invoke(item: UiFolderInfo): Any? = item.contentType()
}
