/*
 * Handles a tap on the ad's close button: calls the holder's load listener with onAdRefreshed and
 * false, then has the ad view notify its close listener.
 */
package app.ads.nativead2

import android.view.View
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.style.widget.AppNativeAdView

/**
 * Click listener for the ad close button.
 */
class NativeAdClickListener(
    private val owner: NativeAdHolder, adView: AppNativeAdView
) : View.OnClickListener {

    private val adView: NativeAdView = adView

    override fun onClick(v: View) {
        owner.listener?.onAdRefreshed(owner, false)
        adView.notifyCloseListener()
    }
}
