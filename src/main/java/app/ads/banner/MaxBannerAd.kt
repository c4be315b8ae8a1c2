/*
 * Wraps an AppLovin MaxAdView that has already loaded as a BannerAd2, so the shared banner code
 * can place it and report on it. The constructor fills the extras map from the MaxAd and hooks the
 * view's revenue callback. Later, attachTo moves the view into the host's ad_media frame and posts
 * adjustHeight, which rescales the view once it has a width. The extras map is a single instance
 * that fill, the revenue callback, putExtra and getExtras all read or write. destroy hides the
 * view and then destroys it.
 */
package app.ads.banner

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.ads.adapter.AdLoader.AdLoadListener
import ads.model.AdExtras
import app.ads4.BannerAd2
import ads.banner2.BannerClickListener
import app.compose.logInfo

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R

import java.util.UUID

import app.ads.applovin.MaxAdInfo
import app.ads.applovin.fillPctl

internal class MaxBannerAd(
    private val bannerAd: MaxAdView,
    adExtras: AdExtras?,
    private val ad: MaxAd?,
    val listener: AdLoadListener?
) : 
    BannerAd2 {

    /**
     * Starts true and is cleared on the first attachTo, so the listener callback there fires once
     * per instance however often the banner is reattached.
     */
    private var shown = true
    /**
     * A random id per wrapper, so two wrappers around the same view still get distinct ids.
     */
    private val adId = UUID.randomUUID().toString()
    override fun getId() = adId
    @get:JvmName("getExtrasMap")
    private val extras by lazy { LinkedHashMap<String, String>() }

    override fun getExtras() = extras

    init {
        // Runs before the revenue listener is set, so the map already holds the ad's info when the
        // first revenue report adds to it.
        MaxAdInfo.fill(extras, ad, adExtras?.extraInfo)
        // Each SDK revenue report writes into the same map that getExtras returns, and is reported
        // as the ad's paid value.
        bannerAd.setRevenueListener { maxAd: MaxAd ->
            val pctl = maxAd.revenue
            ad?.fillPctl(extras, pctl)
            listener?.onAdFailed(this, MaxAdInfo.paidValue(maxAd))
        }
    }

    /**
     * Reports ready unconditionally, without checking the view's state.
     */
    override fun isReady() = true

    override fun destroy() {
        // Hides the view before destroying it, so no blank slot stays visible in the layout that
        // holds it.
        bannerBannerAdView.run {
            visibility = View.GONE
            destroy()
        }
    }

    private val bannerBannerAdView: MaxAdView get() = bannerAd

    override fun onRelease() {
    }

    override fun getNetwork() = "applovin"

    override fun getSdkName() = "com.applovin.sdk"

    override fun getAction() = ""

    override fun getAdUnitId() = bannerAd.adUnitId

    override fun getFormat() = "banner"

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAdObject(): Any = bannerAd

    override fun attachTo(context: Context?, view: BannerAdView) {
        // Without a context nothing is attached and the one-time callback below does not fire, so
        // a later call with a context still fires it.
        if (context == null) return
        view.findViewById<FrameLayout?>(R.id.ad_media)?.apply {
            // Clears whatever an earlier banner left in the frame.
            if (childCount > 0) {
                removeAllViews()
            }
            val maxAdView = bannerBannerAdView
            // Android throws if a view that already has a parent is added to another, so the view
            // is first detached from any earlier host.
            val parent = (maxAdView.parent as? ViewGroup)
            parent?.removeView(maxAdView)
            logInfo("Applovin_banner", "maxAd.size = ${ad?.size}")
            visibility = View.VISIBLE
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, and the view is centred in
            // the frame.
            addView(
                bannerBannerAdView,
                FrameLayout.LayoutParams(
                    -1,
                    -2
                ).apply {
                    gravity = Gravity.CENTER
                })
            // Posted so that adjustHeight runs after the frame has laid out the view and its width
            // is known.
            post { adjustHeight(ad) }
            view.findViewById<View?>(R.id.ad_close)?.apply {
                setOnClickListener(BannerClickListener(this@MaxBannerAd, view, 1))
            }
            if (shown) {
                shown = false
                listener?.onAdDismissed(this@MaxBannerAd)
            }
        }
    }

    fun adjustHeight(ad: MaxAd?) {
        bannerAd.run {
            if (childCount > 0) {
                // Every child is stretched to MATCH_PARENT both ways, so the creative fills the
                // rescaled view.
                for (index in 0 until childCount) {
                    getChildAt(index).layoutParams.apply {
                        width = -1
                        height = -1
                    }
                }
            }
            // At width 0 the scaled height would be 0, so rescaling waits for a measured view.
            // Example: a 320 by 50 ad in a view 1080 px wide gets 50 / 320 * 1080 = 168.75,
            // truncated to 168 px.
            if (ad != null && width != 0) {
                layoutParams?.apply {
                    height =
                        (ad.size.height.toFloat() / ad.size.width.toFloat() * bannerAd.width.toFloat()).toInt()
                    requestLayout()
                }
            }
        }
    }
}
