/*
 * Maps a list position to mapper's result for the item stored there; an out-of-range position
 * throws.
 */
package app.ui.widget

class ListItemMapper(
    private val items: List<Any?>,
    private val mapper: NullResultLambda
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
