/*
 * Holds one Vungle banner slot. The loaded SDK BannerAd is stored into vungleAd from outside, and
 * render moves its banner view into the BannerAdView's ad_media container. Extras are copied
 * lazily from the slot config's ad size values. bannerSizeLazy turns JSON in placementKey into a
 * Vungle banner size. destroy finishes the SDK ad and sets the unit's status back to none in
 * VungleBannerLoader's shared map.
 */
package app.ads.vungle

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.CommonUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.BannerAd2
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import org.json.JSONObject
import java.util.UUID

internal class VungleBannerAd(
    val request: AdSlotConfig,
    val listener: AdLoader.AdLoadListener?,
    val unitId: String
) : BannerAd2 {

    /**
     * Set by VungleBannerListener when a BannerAd loads, and cleared by destroy. While it is null,
     * render hides the view.
     */
    var vungleAd: BannerAd? = null

    override fun getUniqueId(): String {
        return uniqueIdLazy.value
    }

    /**
     * Lazy, so the random id is made on the first request and then stays fixed.
     */
    private val uniqueIdLazy = lazy { UUID.randomUUID().toString() }

    override fun getNetworkName(): String {
        return "vungle"
    }

    override fun getSdkPackage(): String {
        return "com.vungle.ads"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return unitId
    }

    override fun getFormat(): String {
        return "banner"
    }

    override fun getExtras(): Map<String, String> {
        return extrasLazy.value
    }

    override fun putExtra(key: String, value: String) {
        extrasLazy.value[key] = value
    }

    override fun getAdObject(): Any? {
        return vungleAd
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Created on the first getExtras or putExtra call. A null adSize or a null values map leaves
     * it empty.
     */
    private val extrasLazy = lazy {
        return@lazy mutableMapOf<String, String>().apply {
            request.adSize?.values?.also { putAll(it) }
        }
    }

    override fun resume() {
        // do nothing
    }

    override fun destroy() {
        CommonUtils.logLongInfo("VungleAds", "$unitId will destroyed")
        // The banner view is removed from its parent, the SDK listener is cleared and vungleAd is
        // set to null. A second destroy then only resets the status.
        vungleAd?.let { ad ->
            ad.bannerView?.let { banner ->
                (banner.parent as? ViewGroup)?.removeView(banner)
            }
            ad.finishAd()
            ad.adListener = null
            vungleAd = null
        }
        // Runs even when no ad was loaded, so the unit always ends as STATUS_NONE.
        VungleBannerLoader.StatusRecorder.setStatus(
            VungleBannerLoader.STATUS_NONE, unitId
        )
    }

    val bannerSizeLazy = lazy {
        // Defaults to MREC. An empty placementKey, malformed JSON, or a height other than 50 or 90
        // keeps the default, and optInt gives 0 for a missing key. Example: banner_height 50 with
        // banner_width 300 gives BANNER_SHORT, height 50 with width 320 gives BANNER, and height
        // 90 gives BANNER_LEADERBOARD whatever the width.
        var bannerAdSize = BannerAdSize.VUNGLE_MREC
        try {
            val levelPlacement = request.placementKey.orEmpty()
            if (levelPlacement.isNotEmpty()) {
                val obj = JSONObject(levelPlacement)
                val bannerHeight = obj.optInt("banner_height")
                val bannerWidth = obj.optInt("banner_width")
                when (bannerHeight) {
                    50 -> {
                        bannerAdSize = if (bannerWidth == 300) {
                            BannerAdSize.BANNER_SHORT
                        } else {
                            BannerAdSize.BANNER
                        }
                    }

                    90 -> {
                        bannerAdSize = BannerAdSize.BANNER_LEADERBOARD
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.logMediatorError("VungleAds", "parseConfigBannerSize -> ${e.localizedMessage}")
        }
        bannerAdSize
    }

    private var shown = true
    override fun render(context: Context, view: BannerAdView) {
        val container = view.findViewById<FrameLayout>(R.id.ad_media)
        // A missing container or banner view hides the whole BannerAdView, so no empty slot stays
        // visible.
        if (container == null) {
            CommonUtils.logMediatorError("VungleAds", "can not find FragmentLayout(id = ad_media)")
            view.visibility = View.GONE
            return
        }

        val vungleView = vungleAd?.bannerView
        if (vungleView == null) {
            CommonUtils.logMediatorError("VungleAds", "Vungle banner can not play")
            view.visibility = View.GONE
            return
        } else {
            view.visibility = View.VISIBLE
        }

        if (container.childCount > 0) {
            container.removeAllViews()
        }
        (vungleView.parent as? ViewGroup)?.removeView(vungleView)
        container.addView(vungleView, -1, -1)

        val adClose = view.findViewById<View>(R.id.ad_close)
        adClose?.setOnClickListener(CloseClickListener(this, view))

        // Only the first render of this instance notifies the listener.
        if (shown) {
            shown = false
            listener?.onAdDismissed(this)
        }
    }
}
