/*
 * Maps an index to that index plus the id of allSongs at it; the index must be within allSongs.
 */
package app.hide

class ItemIndexMapper(private val viewModel: HiddenFilesViewModel) : (Int) -> Int {
    override fun invoke(index: Int): Int = index + viewModel.allSongs[index].id
}
