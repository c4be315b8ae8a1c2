/*
 * Adapts an MBBannerView to the BannerAd2 interface with fixed sdk name, package and format
 * strings, a random uuid per instance, and an extras map that starts from the slot's adSize
 * params. show() moves the banner view into the container's ad_media frame, wires the close button
 * and notifies the listener once, while destroy() hides and releases the view.
 */
package ad.banner

import ads.banner2.BannerClickListener
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.BannerAd2
import com.mbridge.msdk.out.MBBannerView
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import java.util.UUID

class MintegralBannerAd(
    val bannerAd: MBBannerView,
    private val adInfo: AdSlotConfig?,
    val listener: AdLoader.AdLoadListener?
) : BannerAd2 {
    /**
     * Built on first access from adInfo.adSize.params when that chain is non-null, otherwise
     * empty; putExtra then adds or overwrites keys.
     */
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        mutableMapOf<String, String>().apply {
            adInfo?.adSize?.params?.let { putAll(it) }
        }
    }
    private val uuid = UUID.randomUUID().toString()
    override fun getUuid(): String = uuid
    override fun getExtras() = extras
    override fun getSdkName() = "mintegral"
    override fun getSdkPackage() = "com.mbridge.msdk"
    override fun getAction() = ""
    override fun getAdUnitId(): String? = adInfo?.adNetworkName
    override fun getFormat() = "banner"
    override fun putExtra(name: String, value: String) {
        extras[name] = value
    }

    override fun getAdView(): Any = bannerAd
    override fun isReady() = true

    override fun destroy() {
        bannerAd.apply {
            visibility = View.GONE
            release()
        }
    }

    // The listener is notified only on the first show
    private var firstRender = true

    override fun show(context: Context?, container: BannerAdView) {
        // With a null context or no ad_media frame, show returns and leaves the container
        // untouched.
        if (context == null) return
        val adMedia = container.findViewById<FrameLayout>(R.id.ad_media) ?: return
        container.visibility = View.VISIBLE
        if (adMedia.childCount > 0) {
            adMedia.removeAllViews()
        }
        bannerAd.let {
            // A view may have only one parent, so the banner is detached from any earlier
            // container, since addView would otherwise throw IllegalStateException.
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(it)
            }
            // The banner spans the frame's width and wraps its height.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            adMedia.addView(bannerAd, params)
            bannerAd.setRefreshTime(30)
            container.findViewById<View>(R.id.ad_close)
                ?.setOnClickListener(BannerClickListener(this, container, 2))
        }
        if (firstRender) {
            firstRender = false
            listener?.onAdDismissed(this)
        }
    }

    override fun onStart() {

    }
}
