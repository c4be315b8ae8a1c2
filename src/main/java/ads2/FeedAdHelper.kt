package ads2

/** Releases the ads that a feed's ad items hold, when the feed goes away. */
object FeedAdHelper {
    fun releaseAds(items: List<AdItem>) {
        items.forEach { it.destroy() }
    }
}
