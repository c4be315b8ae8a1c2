/*
 * Gives each adList position a key: an ArtistItem's name, or otherwise the entry's hash code.
 */
package app.album

internal class ItemKeyLookup(private val viewModel: ArtistFeedViewModel) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return (viewModel.adList[it] as? ArtistItem)?.name ?: viewModel.adList[it].hashCode()
    }
}
