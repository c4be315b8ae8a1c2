/*
 * Wraps an InMobiBanner that was created elsewhere as a BannerAd2, exposing its network name,
 * format, unit id, a random request id made once per instance, and extras seeded from the slot
 * config's adSize values. attach moves the banner into the BannerAdView's ad_media frame and makes
 * the close button remove the whole view from its parent. destroy unregisters the banner from
 * InMobiAdapter.callbacks before destroying it.
 */
package ad.inmobi

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.inmobi.ads.InMobiBanner
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import ads.inmobi.InMobiAdapter
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.BannerAd2
import java.util.UUID

class InMobiBannerAd(mAdView: InMobiBanner, val request: AdSlotConfig?, val listener: AdLoader.AdLoadListener?) : BannerAd2 {

    /**
     * JvmName keeps the getter generated for this delegated property from clashing with the
     * getExtras override on the JVM.
     */
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        LinkedHashMap<String, String>().apply {
            request?.adSize?.values?.let { putAll(it) }
        }
    }
    private val requestId = UUID.randomUUID().toString()
    private val banner: InMobiBanner
    private var attachPending = true

    init {
        banner = mAdView
    }

    override fun getNetworkName(): String {
        return "inmobi_sdk"
    }

    override fun getAdSource(): String {
        return ""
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
        return banner
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun attach(context: Context, view: BannerAdView) {
        val mediaView = view.findViewById<FrameLayout>(R.id.ad_media)
        mediaView?.removeAllViews()
        // A View that still has a parent cannot be added to another one, so this clears the
        // banner's current parent first; it removes every child of that parent, not only the
        // banner.
        val parent = banner.parent
        (parent as? ViewGroup)?.removeAllViews()
        mediaView?.addView(banner)
        val close = view.findViewById<View>(R.id.ad_close)
        close?.setOnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
        }
        // attachPending makes onAdDismissed fire only on the first attach, so attaching the same
        // ad again reports nothing.
        if (attachPending) {
            attachPending = false
            listener?.onAdDismissed(this)
        }
    }

    override fun destroy() {
        InMobiAdapter.callbacks.unregister(banner)
        banner.destroy()
    }

    override fun release() {
    }
}
