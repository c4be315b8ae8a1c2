package dallezo

/**
 * Maps a list index to the mapper's result for the element at that index.
 */
class ListElementMapper(
    private val items: List<Any?>,
    private val mapper: NullResultLambda
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The index must be a Number within the bounds of items. Otherwise the cast or the list
        // access throws.
        val index = (p1 as Number).toInt()
        val item = items[index]
        return mapper(item)
    }
}
