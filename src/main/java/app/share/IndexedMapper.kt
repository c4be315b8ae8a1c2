/*
 * Returns the transform of the item at a given index; an index outside the list throws.
 */
package app.share

class IndexedMapper<T, R>(
    private val items: List<T>,
    private val transform: (T) -> R,
) : (Int) -> R {
    override fun invoke(index: Int): R = transform(items[index])
}
