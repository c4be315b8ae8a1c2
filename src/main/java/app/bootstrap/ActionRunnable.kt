package app.bootstrap

import ad.chartboost.ChartboostRewardAd
import ad.chartboost.ControllerCallback
import ad.vungle3.VungleRewardAd
import com.inmobi.media.u6_2
import com.inmobi.media.v1_2
import com.inmobi.media.v9_2
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.`BaseFullscreenAd$play$2`
import com.vungle.ads.NativeAd
import com.vungle.ads.`NativeAd$adPlayCallback$1`
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.presenter.MRAIDPresenter
import mraid.MraidController
import net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity
import net.pubnative.lite.sdk.views.PNAPIContentInfoView
import net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler

class ActionRunnable(
    private val owner: Any,
    private val type: Int,
) : Runnable {
    // runs one of several deferred actions on the owner, chosen by type
    override fun run() {
        // Owner is cast according to type, so a wrong pairing throws ClassCastException; every
        // type above 10 is treated as a BridgeEventHandler.
        when (type) {
            0 -> u6_2.B(owner as u6_2)
            1 -> v1_2.b(owner as String)
            2 -> v9_2.a(owner as v9_2)
            3 -> with(owner as ChartboostRewardAd) {
                val adNetworkName = adRequest?.adUnitId
                // Without an ad unit id the error is reported with code 6, and the state and
                // controller are left as they were.
                if (adNetworkName.isNullOrEmpty()) {
                    adListener?.onAdError(6, "adRequest or adUnitId is null")
                } else {
                    // Load flags are cleared before a new controller replaces any earlier one,
                    // then the creative is started.
                    isLoaded = false
                    isLoading = false
                    mraidController = MraidController(
                        adPlacement = adNetworkName,
                        mraidPresenter = ControllerCallback(this),
                        mraidAdPresenter = null
                    )
                    mraidController?.initCreative()
                }
            }
            4 -> with(owner as VungleRewardAd) {
                // Passes the current rewardEarned value; nothing happens if no listener is set.
                rewardListener?.invoke(rewardEarned)
            }
            5 -> `BaseFullscreenAd$play$2`.a(owner as BaseFullscreenAd)
            6 -> `NativeAd$adPlayCallback$1`.f(owner as NativeAd)
            7 -> `BannerAdImpl$adPlayCallback$1`.a(owner as BannerAdImpl)
            8 -> MRAIDPresenter.c(owner as MRAIDPresenter)
            9 -> VastInterstitialActivity.c(owner as VastInterstitialActivity)
            10 -> (owner as PNAPIContentInfoView).closeLayout()
            else -> (owner as BridgeEventHandler).onAdSkipped()
        }
    }
}
