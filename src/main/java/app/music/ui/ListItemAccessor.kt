/*
 * Returns lists[index] for the given index and ignores the item argument.
 */
package app.music.ui

internal class ListItemAccessor(private val lists: List<List<Int>>) : (Int, List<Int>) -> List<Int> {
    override fun invoke(index: Int, item: List<Int>) = lists[index]
}
