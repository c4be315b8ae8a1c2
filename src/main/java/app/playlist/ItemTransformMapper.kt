/*
 * Maps a list position to its item's transformed non-null value.
 */
package app.playlist

class ItemTransformMapper<T : Any>(
    private val items: List<T>,
    private val transform: (T) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = transform(items[index])
}
