/*
 * Receives Vungle SDK callbacks for one VungleBannerAd and mirrors them into VungleBannerLoader's
 * status map for each unit. Start marks the unit showing, a successful load marks it loaded, and
 * end, play failure and load failure mark it none. Load results and errors are forwarded to the
 * banner's listener.
 */
package app.ads.vungle

import app.ads.CommonUtils
import util.CollectionUtils
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError

internal class VungleBannerListener(private val banner: VungleBannerAd) : BannerAdListener {

    override fun onAdEnd(baseAd: BaseAd) {
        VungleBannerLoader.StatusRecorder.setStatus(
            VungleBannerLoader.STATUS_NONE, banner.unitId
        )
    }

    override fun onAdClicked(baseAd: BaseAd) {
        banner.listener?.onAdLoaded(banner)
    }

    override fun onAdStart(baseAd: BaseAd) {
        VungleBannerLoader.StatusRecorder.setStatus(
            VungleBannerLoader.STATUS_SHOWING, banner.unitId
        )
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        VungleBannerLoader.StatusRecorder
            .setStatus(VungleBannerLoader.STATUS_NONE, banner.unitId)
    }

    /**
     * Logs the error, resets the status, and passes the SDK's own code and message on.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        CommonUtils.logMediatorError("VungleAds", "load ad error: ${adError.localizedMessage}")
        VungleBannerLoader.StatusRecorder
            .setStatus(VungleBannerLoader.STATUS_NONE, banner.unitId)
        banner.listener?.onAdError(adError.code, adError.localizedMessage)
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // A loaded ad that is not a BannerAd is reported as error code 3, with the status reset
        // and the banner left without an ad.
        val bannerAd = baseAd as? BannerAd
        if (bannerAd == null) {
            banner.listener?.onAdError(3, "no ad filled")
            VungleBannerLoader.StatusRecorder
                .setStatus(VungleBannerLoader.STATUS_NONE, banner.unitId)
            return
        }

        VungleBannerLoader.StatusRecorder
            .setStatus(VungleBannerLoader.STATUS_LOADED, banner.unitId)
        // The ad is stored before the listener is notified, so a render triggered from onAdsLoaded
        // already finds the banner view.
        banner.vungleAd = bannerAd
        banner.listener?.onAdsLoaded(CollectionUtils.singletonList(banner))
    }
}
