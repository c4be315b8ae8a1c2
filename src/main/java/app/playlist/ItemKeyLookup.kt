/*
 * Maps a list index to the audioId of viewModel.selectedSongs at that index; an out-of-range index
 * throws.
 */
package app.playlist

class ItemKeyLookup(
    /**
     *
     * 来自外部列表：index -> item -> id
     */
    private val viewModel: PlaylistViewModel2
) : Function1<Int, String?> {


    override fun invoke(index: Int): String? {
        return viewModel.selectedSongs[index].audioId
    }
}
