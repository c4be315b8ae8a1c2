/*
 * Wraps a HyBidBannerAdView, created from the given context at construction, as a BaseHyBidAd
 * banner with a network name, format, unit id, a random request id and extras seeded from the slot
 * config's adSize values. attach places the view at full size in the BannerAdView's ad_media frame
 * and makes ad_close remove the whole view from its parent. The visible and impressed flags come
 * from BaseHyBidAd: attach sets visible, and if impressed is already true it reports through
 * notifyShown, which passes this ad to the listener's onAdDismissed.
 */
package ad.verve

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import java.util.UUID
import net.pubnative.lite.sdk.views.HyBidBannerAdView

class HyBidBannerAd(
    context: Context,
    val request: AdSlotConfig?,
    @JvmField
    val listener: AdLoader.AdLoadListener?
) :
    BaseHyBidAd() {

    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        LinkedHashMap<String, String>().apply {
            request?.adSize?.values?.let { putAll(it) }
        }
    }
    val bannerView: HyBidBannerAdView = HyBidBannerAdView(context)
    private val requestId = UUID.randomUUID().toString()

    override fun getNetworkName(): String {
        return "verve_group"
    }

    override fun getAdSource(): String {
        return "net.pubnative.lite.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String? {
        return request?.adNetworkName
    }

    override fun getFormat(): String {
        return "banner"
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    override fun getNativeAdData(): Any? {
        return bannerView
    }

    override fun attach(context: Context, view: BannerAdView) {
        // Without an ad_media frame attach returns at once: visible is not set and the listener is
        // not notified.
        val mediaView = view.findViewById<FrameLayout>(R.id.ad_media) ?: return
        visible = true
        if (impressed) {
            notifyShown()
        }
        if (mediaView.childCount > 0) {
            mediaView.removeAllViews()
        }
        // The view is detached from any earlier parent first, because addView throws for a child
        // that still has one.
        if (bannerView.parent != null) {
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
        }
        mediaView.addView(
            bannerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.findViewById<View>(R.id.ad_close)?.setOnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    override fun destroy() {
        bannerView.destroy()
    }

    override fun release() {
    }

    fun notifyShown() {
        listener?.onAdDismissed(this)
    }
}
