/*
 * Maps a list position to mapper applied to that element; out-of-range indexes throw.
 */
package app.room

class IndexedItemMapper(
    private val items: List<Any?>,
    private val mapper: (Any?) -> Any?
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
