/*
 * Returns a lambda that maps a position to the id of the item at that index in viewModel.items.
 */
package app.music.ui

fun itemIdByIndex(viewModel: MusicBatchViewModel): (Int) -> Any {
    // An index outside the list throws IndexOutOfBoundsException.
    return { index ->
        viewModel.items[index].id
    }
}
