/*
 * Builds ad rows for position i: an AlbumItem flagged as ad, carrying the owner's placement and
 * the index.
 */
package app.album

class AdItemFactory(private val owner: ads2.AdViewModel) : (Int) -> ads2.AdItem {
    override fun invoke(i: Int): ads2.AdItem {
        val placementId = owner.placement
        return AlbumItem(placementId + i, 0, "").apply {
            isAd = true
            this.placementId = placementId
            index = i
        }
    }
}
