/*
 * Returns a UIPlaylist item's contentType; any other item fails the cast with ClassCastException.
 */
package app.playlist

object ContentTypeSelector : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = (it as UIPlaylist).contentType()
}
