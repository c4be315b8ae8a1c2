package app.album

class AdItemFactory(private val owner: ArtistFeedViewModel) : (Int) -> AdItem {
    override fun invoke(i: Int): AdItem {
        val placementId = owner.placement
        // The id combines the placement with the index, so each ad slot gets its own id.
        return AdItem(placementId + i, 0, "").apply {
            isAd = true
            this.placementId = placementId
            index = i
        }
    }
}
