/*
 * Wraps a HyBidMRectAdView, built from the given context at construction, as a BaseHyBidAd that
 * reports the format banner, together with its network name, unit id, a random request id and
 * extras seeded from the slot config's adSize values. attach puts the view at full size into the
 * BannerAdView's ad_media frame and wires ad_close to remove the whole view from its parent.
 * attach also sets the inherited visible flag, and if the inherited impressed flag is already true
 * it calls notifyShown, which hands this ad to the listener's onAdDismissed.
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
import net.pubnative.lite.sdk.views.HyBidMRectAdView

class HyBidMRectAd(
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
    val mrectView: HyBidMRectAdView = HyBidMRectAdView(context)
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
        return mrectView
    }

    override fun attach(context: Context, view: BannerAdView) {
        // If the layout has no ad_media frame, attach stops here, leaving visible unchanged and
        // the listener uncalled.
        val mediaView = view.findViewById<FrameLayout>(R.id.ad_media) ?: return
        visible = true
        if (impressed) {
            notifyShown()
        }
        if (mediaView.childCount > 0) {
            mediaView.removeAllViews()
        }
        // The view must leave any earlier parent before the addView below, since adding a child
        // that still has a parent throws.
        if (mrectView.parent != null) {
            (mrectView.parent as? ViewGroup)?.removeView(mrectView)
        }
        mediaView.addView(
            mrectView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.findViewById<View>(R.id.ad_close)?.setOnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    override fun destroy() {
        mrectView.destroy()
    }

    override fun release() {
    }

    fun notifyShown() {
        listener?.onAdDismissed(this)
    }
}
