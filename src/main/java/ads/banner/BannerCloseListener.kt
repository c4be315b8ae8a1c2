/*
 * Handles clicks on a banner's close control by reporting a refresh with false to the owning ad's
 * listener, then telling the banner view to close.
 */
package ads.banner

import android.view.View
import com.raldanor.ad.mediator.publish.BannerAdView

class BannerCloseListener(
    private val owner: PangleBannerAd,
    private val adView: BannerAdView
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.listener?.onAdRefreshed(owner, false)
        adView.notifyClose()
    }
}
