/*
 * Builds the placeholder album for an ad slot, named by joining placement and insert index, so
 * different slots compare unequal.
 */
package app.album

import ads2.AdItem

class AlbumListAdItemFactory(private val viewModel: AlbumListViewModel): Function1<Int, AdItem> {
    override fun invoke(insertIndex: Int): AdItem {
        return AlbumItem(viewModel.placement + insertIndex, 0, "").apply {
            isAd = true
            placementId = viewModel.placement
            index = insertIndex
        }
    }
}
