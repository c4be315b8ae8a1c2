/*
 * Handles a click on an ad's close view. It tells the ad's load listener that the ad was refreshed
 * with false, then calls notifyClose on the container. The type chooses the casts: 0 is InMobi
 * native, 1 is Pangle native, and any other value is a HyBid banner. An ad or parent of another
 * class throws ClassCastException.
 */
package app.ads.nativead

import android.view.View
import android.widget.FrameLayout
import app.ads4.BaseAd2
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.ad.mediator.publish.NativeAdView
import ad.verve.HyBidBannerAd
import ads.nativead.PangleNativeAd

internal class AdClickListener(
    private val listener: BaseAd2,
    private val parent: FrameLayout,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val iNative = listener as InMobiNativeAd
                val viewParent = parent as NativeAdView
                iNative.listener!!.onAdRefreshed(iNative, false)
                viewParent.notifyClose()
            }
            1 -> {
                val iNativeAd = listener as PangleNativeAd
                val viewParent1 = parent as NativeAdView
                iNativeAd.listener!!.onAdRefreshed(iNativeAd, false)
                viewParent1.notifyClose()
            }
            else -> {
                val bannerAd = listener as HyBidBannerAd
                val bannerAdView = parent as BannerAdView
                // The banner listener is optional here; notifyClose still runs when it is null.
                bannerAd.listener?.onAdRefreshed(bannerAd, false)
                bannerAdView.notifyClose()
            }
        }
    }
}
