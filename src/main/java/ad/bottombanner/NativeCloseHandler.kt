/*
 * Reacts to a native ad's close action. When auto-close is enabled, it marks the AdItem as closed
 * and then hides the item view.
 */
package ad.bottombanner

import android.view.View
import ads2.AdItem
import com.raldanor.ad.mediator.publish.NativeAdView

class NativeCloseHandler(private val isOpenAutoClose: Boolean, private val data: AdItem, private val itemView: View) : NativeAdView.AdActionListener {
    override fun onClose() {
        if (isOpenAutoClose) {
            data.closeAd = true
            AdViewHelper.hideAdView(itemView)
        }
    }
}
