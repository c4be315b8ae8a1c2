/*
 * Wraps an already loaded Pangle banner so the mediation layer can display it and read its
 * metadata. Construction seeds an extras map from the slot config's size data. show() moves the
 * SDK's banner view into the target's media frame, registers this object for the SDK's interaction
 * callbacks and attaches BannerCloseListener to the close button. The metadata getters return
 * fixed strings or values from the slot config, and the SDK callbacks are passed on to the
 * optional AdLoadListener.
 */
package ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.BannerAd2
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import java.util.UUID

class PangleBannerAd(
    private val bannerAd: PAGBannerAd,
    private val adRequest: AdSlotConfig?,
    val listener: AdLoader.AdLoadListener?,
) : BannerAd2, PAGBannerAdInteractionListener {

    /**
     * Created on first access, which is the init block below whenever the slot config carries size
     * data; putExtra writes into the same map that getExtras returns.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy {
        mutableMapOf<String, String>()
    }

    init {
        adRequest?.adSize?.data?.let { extras.putAll(it) }
    }

    private val requestId: String = UUID.randomUUID().toString()
    private var shownOnce = true

    /**
     * Nothing to load here, because the banner arrives already loaded, which is also why isReady
     * reports true.
     */
    override fun load() = Unit

    override fun isReady(): Boolean {
        return true
    }

    override fun destroy() {
        // Any exception thrown by the SDK's destroy is swallowed, so the caller never sees it.
        runCatching { bannerAd.destroy() }
    }

    override fun show(context: Context, target: BannerAdView) {
        // If the target layout has no ad_media frame, nothing is shown and no listeners are set.
        val media = target.findViewById<FrameLayout>(R.id.ad_media) ?: return
        if (media.childCount > 0) media.removeAllViews()
        // A view can have only one parent, so the banner view is detached from any earlier
        // container, for example a previous BannerAdView, before it is added here; addView would
        // throw otherwise.
        val bannerView = bannerAd.bannerView
        (bannerView.parent as? ViewGroup)?.removeView(bannerView)
        bannerAd.setAdInteractionListener(this)
        media.addView(bannerView)
        target.findViewById<View>(R.id.ad_close)?.setOnClickListener(
            BannerCloseListener(this, target)
        )
        // This flag lets the listener call below run on the first show only; later shows just
        // attach the view again.
        if (shownOnce) {
            shownOnce = false
            listener?.onAdDismissed(this@PangleBannerAd)
        }
    }

    override fun getNetworkName(): String {
        return "pangle"
    }

    override fun getSdkPackage(): String {
        return "com.bytedance.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String? {
        return adRequest?.adNetworkName
    }

    override fun getFormat(): String {
        return "banner"
    }

    /**
     * The id is a random UUID fixed at construction, so every call on this instance returns the
     * same value.
     */
    override fun getRequestId(): String? = requestId

    override fun getExtras(): MutableMap<String, String>? {
        return extras
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAdObject(): Any {
        return bannerAd
    }

    override fun onAdShowed() = Unit

    override fun onAdClicked() {
        listener?.onAdLoaded(this)
    }

    override fun onAdDismissed() {
        listener?.onAdRefreshed(this, false)
    }
}
