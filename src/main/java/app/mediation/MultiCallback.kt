package app.mediation

import ads2.AdPlacementTypes
import app.ads4.BaseAd2
import ads.model.AdLoader
import ads2.AdCache
import ads2.AdManager
import ads2.AdUnitLists
import ad.interstitial.PrefsAdRecord

/**
 * The show callback that AdCache gives each ad loader: [owner] is the loader's placement id;
 * [kind] and [data] hold the other values the cache hands in.
 */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val data: Any?
) : AdLoader.ShowCallback {

    override fun onAdShown(ad: BaseAd2) {
        val outer = owner as String

        AdManager.logAdAction("[$outer] ad show callBack")

        val originPlacement = AdCache.getOriginPlacement(ad)
        for (listener in AdManager.adActionListeners) {
            listener.setProperty(outer, originPlacement)
        }

        if (AdPlacementTypes.isNative(outer) || AdUnitLists.bannerSlots.contains(outer)) {
            PrefsAdRecord(outer).recordShowTime()
        }

        runCatching {
            if (!AdPlacementTypes.isInterstitial(outer)) {
                if (originPlacement != null && AdPlacementTypes.isInterstitial(originPlacement)) {
                    AdCache.logInterstitialShow()
                }
            } else {
                AdCache.logInterstitialShow()
            }
        }
    }
}
