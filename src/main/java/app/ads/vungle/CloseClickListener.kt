/*
 * Click handler for a banner's close button: it tells the banner's listener, then asks the
 * BannerAdView to close.
 */
package app.ads.vungle

import android.view.View
import com.raldanor.ad.mediator.publish.BannerAdView

internal class CloseClickListener(
    private val banner: VungleBannerAd,
    private val bannerView: BannerAdView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        banner.listener?.onAdRefreshed(banner, false)
        bannerView.notifyClose()
    }
}
