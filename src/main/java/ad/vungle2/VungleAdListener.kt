/*
 * Relays Vungle interstitial SDK events to the owning VungleInterstitialAd's optional load
 * listener. On a successful load it stores the loaded ad on the owner, so the owner's isReady and
 * showAd can use it. Every forwarding call goes through a safe call on adCallback, so when there
 * is no listener the event is dropped.
 */
package ad.vungle2

import util.CollectionUtils
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

class VungleAdListener(private val owner: VungleInterstitialAd) : InterstitialAdListener {

    override fun onAdClicked(baseAd: BaseAd) {
        owner.adCallback?.onAdLoaded(owner)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        owner.adCallback?.onAdRefreshed(owner, false)
    }

    /**
     * Passes the SDK error's code and message straight through. Nothing is stored on the owner, so
     * its interstitialAd keeps whatever value it had before.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        owner.adCallback?.onAdError(adError.code, adError.errorMessage)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    /**
     * Only an InterstitialAd instance is kept. Any other BaseAd subtype is reported as error code
     * 3 instead of a load. On success the listener receives the owner wrapped in a one-element
     * list.
     */
    override fun onAdLoaded(baseAd: BaseAd) {
        if (baseAd is InterstitialAd) {
            owner.interstitialAd = baseAd
            owner.adCallback?.onAdsLoaded(CollectionUtils.singletonList(owner))
        } else {
            owner.adCallback?.onAdError(3, "no ad filled")
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        owner.adCallback?.onAdDismissed(owner)
    }

}
