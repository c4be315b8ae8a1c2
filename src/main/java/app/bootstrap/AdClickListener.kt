/*
 * Handles a click for one of three ad setups chosen by kind, casting owner and target to the types
 * that setup needs; a mismatched pair fails with a ClassCastException on click.
 */
package app.bootstrap

import android.view.View
import ad.mintegral.MintegralNativeAd
import ad.verve.HyBidMRectAd
import com.inmobi.media.N8
import com.inmobi.media.n8_2
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.ad.mediator.publish.NativeAdView

class AdClickListener(private val kind: Int, private val owner: Any, private val target: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                N8.a(owner as N8, target as n8_2, view)
            }

            // The native and banner branches follow the same order: the ad's listener, if set,
            // gets onAdRefreshed with false, and then the view's close notification fires.
            1 -> {
                val nativeadUnit = owner as MintegralNativeAd
                val nativeAdView = target as NativeAdView

                val viewListener = nativeadUnit.listener
                viewListener?.onAdRefreshed(nativeadUnit, false)
                nativeAdView.notifyCloseListener()
            }

            else -> {
                val hyBidMRectAd = owner as HyBidMRectAd
                val bannerAdView = target as BannerAdView

                val bannerViewListener = hyBidMRectAd.listener
                bannerViewListener?.onAdRefreshed(hyBidMRectAd, false)
                bannerAdView.notifyClose()
            }
        }
    }
}
