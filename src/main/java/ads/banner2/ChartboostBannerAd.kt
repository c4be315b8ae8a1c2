/*
 * Wraps a Chartboost Banner as a BannerAd2. Extras are seeded from the slot config's ad size map.
 * renderInto moves the banner into the host view's ad_media frame, shows it and wires the close
 * button, and destroy releases it; renderInto does nothing while banner is null.
 */
package ads.banner2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdLoader
import app.ads4.BannerAd2
import com.chartboost.sdk.ads.Banner
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import java.util.UUID

/*
* a banner ad wrapper of chartboost sdk
* */
class ChartboostBannerAd(
    private val context: Context?,
    private val request: AdSlotConfig?,
    val listener: AdLoader.AdLoadListener?,
) : BannerAd2 {

    /**
     * Random for each instance, so each wrapper reports its own id.
     */
    private val adId = UUID.randomUUID().toString()
    override fun getAdId(): String = adId

    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy { mutableMapOf() }

    override fun getExtras(): Map<String, String> = extras
    override fun getNetworkName() = "Chartboost"
    override fun getSdkPackage() = "com.chartboost.sdk"
    override fun getAction() = ""
    override fun getAdUnitId() = request?.adNetworkName
    override fun getFormat() = "banner"

    override fun putExtra(key: String, value: String) {
        extras.put(key, value)
    }

    override fun destroy() {
        // Any exception from the release call is swallowed and never reaches the caller.
        runCatching {
            banner?.b()
        }
    }

    private var isLoaded = false
    private var banner: Banner? = null

    init {
        // A null config or size map leaves extras empty.
        extras.putAll(request?.adSize?.map ?: emptyMap())

    }

    fun onAdLoaded() {
    }

    private var firstShow = true

    override fun renderInto(
        context: Context?,
        view: BannerAdView,
    ) {
        val mediaView = view.findViewById<FrameLayout>(R.id.ad_media) ?: return
        val banner = banner ?: return
        // Clears earlier content so the frame holds only this banner.
        if (mediaView.childCount > 0) {
            mediaView.removeAllViews()
        }
        (banner.parent as? ViewGroup)?.also {
            it.removeView(banner)
        }
        mediaView.addView(banner)

        this.banner?.show()
        // Mode 0 makes the close click cast the owner back to ChartboostBannerAd.
        view.findViewById<View>(R.id.ad_close)?.setOnClickListener(
            BannerClickListener(this, view, 0)
        )
        // The listener gets onAdDismissed only on the first render of this instance.
        if(firstShow){
            firstShow = false
            listener?.onAdDismissed(this)
        }
    }

    override fun getAdObject() = banner

    override fun isReady() = true

}
