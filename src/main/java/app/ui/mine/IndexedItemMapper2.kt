/*
 * Maps a list position to mapper's result for the item there; an out-of-range index throws.
 */
package app.ui.mine

class IndexedItemMapper2(
    private val items: List<Any>,
    private val mapper: (Any) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val obj = this.items[index]
        return this.mapper(obj)
    }
}
