/*
 * Maps a list index to NullMapper's result for that item, which is null.
 */
package dallezo

class ListItemMapper(private val items: List<*>, private val mapper: NullMapper) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = mapper.invoke(items[index])
}
