package app.ads

import ads2.AdManager

/**
 * The interstitial calls of the pages that load an exit ad when they open and show it when they
 * close (e.g. the fix page's "fix_exit_inter"): both go through AdManager.
 */
object InterstitialAdManager {
    /** Starts loading the placement's interstitial so that it is ready when the page closes. */
    fun preload(placementId: String) = AdManager.preloadAd(placementId)

    /** Shows the placement's interstitial over the current activity, if one is ready. */
    fun show(placementId: String) = AdManager.showFullScreenAd(placementId)
}
