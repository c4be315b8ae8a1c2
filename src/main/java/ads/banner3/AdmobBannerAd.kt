/*
 * Wraps an AdMob AdView that has already been created, as a BannerAd2. It reports fixed network,
 * SDK and format strings and a random id for each instance. render places the view into a
 * BannerAdView's ad_media container. The extras map is filled once, at construction, from the
 * view's response info and the given extras, and putExtra can add to it later.
 */
package ads.banner3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.model.AdExtras
import app.ads.adapter.AdLoader
import app.ads4.BannerAd2
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import app.ads.admob.AdResponseUtils
import java.util.UUID

class AdmobBannerAd(
    private val adView: AdView,
    adExtras: AdExtras?,
    private val listener: AdLoader.AdLoadListener?
) : BannerAd2 {

    override fun getUniqueId(): String {
        return uniqueId
    }

    /**
     * Generated once for each wrapper, so an instance keeps the same id for its whole life.
     */
    private val uniqueId = UUID.randomUUID().toString()

    /**
     * Built during construction, so it holds only the response info present on adView at that
     * moment.
     */
    private val extras = HashMap<String, String>().apply {
        AdResponseUtils.fill(this, adView.responseInfo, adExtras)
        adView.setOnPaidEventListener(OnPaidEventListener { value ->
            listener?.onAdFailed(this@AdmobBannerAd, AdResponseUtils.toPaidValue(value))
        })
    }

    override fun getNetworkName(): String {
        return "admob"
    }

    override fun getSdkPackage(): String {
        return "com.google.android.gms.ads"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return adView?.adUnitId ?: ""
    }

    override fun getFormat(): String {
        return "banner"
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    /**
     * Writes into the same map that getExtras returns, so holders of that map see the entry. A
     * repeated key overwrites the old value.
     */
    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAdObject(): Any {
        return adView
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun resume() {
        // do nothing
    }

    override fun destroy() {
        adView.destroy()
    }

    private var shown = true
    override fun render(context: Context, view: BannerAdView) {
        // A missing container makes render return early, so nothing is attached and no listener is
        // called.
        val adContainer = view.findViewById<FrameLayout>(R.id.ad_media) ?: return
        if (adContainer.childCount > 0) {
            adContainer.removeAllViews()
        }

        // A view can have only one parent, so the AdView is detached from any earlier container
        // first. This lets render move it to another BannerAdView.
        adView.apply {
            if (parent != null) {
                (parent as ViewGroup)?.removeView(this)
            }
            adContainer.addView(this)
        }

        val adClose = view.findViewById<View>(R.id.ad_close)
        adClose?.setOnClickListener {
            listener?.onAdRefreshed(this, false)
            view.notifyClose()
        }

        // Only the first render of this instance reaches the listener call below.
        if (shown) {
            shown = false
            listener?.onAdDismissed(this)
        }
    }
}
