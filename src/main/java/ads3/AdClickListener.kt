package ads3

import android.view.View
import com.raldanor.ad.mediator.publish.NativeAdView

/** The AdMob native ad's close button: the listener hears the close, then the view closes. */
class AdClickListener(private val ad: AdmobNativeAd, private val adView: NativeAdView) : View.OnClickListener {
    override fun onClick(v: View?) {
        ad.listener?.onAdRefreshed(ad, false)
        adView.notifyClose()
    }
}
