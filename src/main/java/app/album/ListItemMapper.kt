/*
 * Maps an index to the mapped list element; an out-of-range index throws.
 */
package app.album

class ListItemMapper<T, R>(private val list: List<T>, private val mapper: (T) -> R) : (Int) -> R {
    override fun invoke(index: Int) = mapper.invoke(list[index])
}
