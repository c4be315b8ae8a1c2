/*
 * Returns mapper applied to items[index]; an out-of-range index throws.
 */
package app.playlist

class IndexItemMapper(private val items: MutableList<Any?>, private val mapper: (Any?) -> Any?) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
