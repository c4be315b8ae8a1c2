/*
 * Returns mapper's result for the item at the given index.
 */
package app.room

internal class SongContentTypeMapper(
    private val items: List<Any?>,
    private val mapper: (Any?) -> Any?,
) :
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
