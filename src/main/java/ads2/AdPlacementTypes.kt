package ads2

/**
 * Tells the format of an ad placement from the fixed slot lists of [AdUnitLists].
 */
object AdPlacementTypes {

    /** The key under which AdCache keeps the one loader shared by every exit-interstitial slot. */
    private const val SHARED_EXIT_INTER = "page_exit_inter"

    @JvmStatic
    fun isInterstitial(placement: String?): Boolean =
        placement == SHARED_EXIT_INTER || AdUnitLists.interstitialSlots.contains(placement)

    @JvmStatic
    fun isAppOpen(placement: String?): Boolean = AdUnitLists.appOpenSlots.contains(placement)

    /** Native feed placements; a feed may also show the "music_feed_banner" in their place. */
    @JvmStatic
    fun isNative(placement: String?): Boolean = AdUnitLists.nativeFeedSlots.contains(placement)

    /** Banners of the larger (250) size: the music-side banners. */
    @JvmStatic
    fun isBanner250(placement: String?): Boolean = AdUnitLists.musicBannerSlots.contains(placement)

    /** Banners of the small (50) size: the home-side banners. */
    @JvmStatic
    fun isBanner50(placement: String?): Boolean = AdUnitLists.homeBannerSlots.contains(placement)

    @JvmStatic
    fun isReward(placement: String?): Boolean = AdUnitLists.rewardSlots.contains(placement)

    /**
     * Rewarded placements are asked for by the user, so the device, master-switch and new-user
     * checks don't hold them back.
     */
    @JvmStatic
    fun isExempt(placement: String?): Boolean = isReward(placement)

    /**
     * Whether a loader or listener keyed [key] serves [placementId]: the same id, or the shared
     * exit-interstitial key and one of its slots.
     */
    @JvmStatic
    fun matches(key: String?, placementId: String?): Boolean {
        if (key.isNullOrEmpty() || placementId.isNullOrEmpty()) return false
        if (key == placementId) return true
        val exitSlots = AdUnitLists.exitInterstitialSlots
        return (key == SHARED_EXIT_INTER && exitSlots.contains(placementId)) ||
            (placementId == SHARED_EXIT_INTER && exitSlots.contains(key))
    }
}
