/*
 * Translates Mintegral interstitial events into calls on the app's load listener. On a successful
 * resource load, it wraps the handler in one MintegralInterstitialAd, keeps it and reports it as
 * loaded. Later show, close and click events pass that kept ad along. Show failures and the video,
 * end card, campaign and reward events are ignored.
 */
package ads.mintegral

import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

class MintegralAdListener(
    private val handler: MBNewInterstitialHandler,
    private val request: AdSlotConfig?,
    private val callback: AdLoadListener?
) : NewInterstitialListener {

    /**
     * Null until onResourceLoadSuccess, so an event that arrives earlier passes null to the
     * listener.
     */
    private var ad: MintegralInterstitialAd? = null

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        val loadedAd = MintegralInterstitialAd(handler, request)
        ad = loadedAd
        callback?.onAdsLoaded(listOf(loadedAd))
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
        callback?.onAdError(-1, message)
    }

    /**
     * Shows are forwarded as onAdDismissed, clicks as onAdLoaded and closes as onAdRefreshed with
     * false.
     */
    override fun onAdShow(ids: MBridgeIds?) {
        callback?.onAdDismissed(ad)
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {

    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        callback?.onAdRefreshed(ad, false)
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        callback?.onAdLoaded(ad)
    }

    override fun onVideoComplete(ids: MBridgeIds?) {

    }

    override fun onEndcardShow(ids: MBridgeIds?) {

    }

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {

    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {

    }
}
