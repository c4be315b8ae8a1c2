/*
 * Creates one AppLovin MaxAdView for a banner slot, loads it, and reports the outcome through the
 * AdLoadListener. load rejects the request early when the context, ad unit id, SDK initialisation
 * or network is missing. Otherwise it picks BANNER or MREC from an optional JSON placement key,
 * stops auto refresh and starts a single load. MaxBannerListener then turns the first successful
 * load into one MaxBannerAd that later SDK callbacks reuse, and the first load failure into one
 * onAdError. Later loads only rescale the existing banner.
 */
package app.ads.banner

import android.content.Context
import android.widget.FrameLayout

import app.ads.adapter.AdLoader
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import app.callback.ConsentRevenueHandler
import app.ads.logMediatorError
import app.util.NetworkMonitor

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils

import org.json.JSONObject

internal class MaxBannerLoader : AdLoader {

    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoadListener) {
        // The ad network name from the slot config serves as the AppLovin ad unit id.
        val placementId = config?.adNetworkName
        // Every early rejection reports code 3 and returns before any view is created.
        if (context == null || placementId.isNullOrEmpty()) {
            listener.onAdError( 3, "no ad filled")
            return
        }

        if (!AppLovinSdk.getInstance(context).isInitialized) {
            listener.onAdError(3, "sdk not initialized")
            return
        }
        if (NetworkMonitor.getNetworkState(context) == "no_net") {
            listener.onAdError(3, "not net work")
            return
        }
        // Only a key that starts with { is parsed. Any other key, or JSON that fails to parse,
        // leaves jsonObject null and the height at its default.
        val jsonObject = config?.placementKey?.let { str ->
            if (str.startsWith("{")) {
                try {
                    JSONObject(str)
                } catch (e: java.lang.Exception) {
                    logMediatorError("JsonParser", "parseJson: ${e.localizedMessage}")
                    null
                }
            } else null
        }

        // Example: {"banner_height":250} gives 250. A missing field or a plain-string key gives
        // 50.
        val height = jsonObject?.optInt("banner_height", 50) ?: 50

        // Any height other than exactly 50 selects MREC, so 90 and 250 both give an MREC and only
        // 50 gives a standard banner.
        val maxAdView = MaxAdView(
            placementId,
            if (height == 50) MaxAdFormat.BANNER else MaxAdFormat.MREC,
            context
        )
        maxAdView.setListener(MaxBannerListener(listener, maxAdView, config))
        maxAdView.setRevenueListener(ConsentRevenueHandler(15))
        // Full width, with the height converted from dp to pixels for this screen, e.g. 250 dp for
        // an MREC slot.
        maxAdView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(
            context,height))
        // Set before stopAutoRefresh, so the pause can take effect at once rather than after a
        // pending refresh.
        maxAdView.setExtraParameter(
            "allow_pause_auto_refresh_immediately",
            "true"
        )
        maxAdView.stopAutoRefresh()

        // The result arrives later through MaxBannerListener, not as a return value.
        maxAdView.loadAd()
    }

    /**
     * One listener per view. Its fields remember the wrapper and whether a load or a failure was
     * already reported, across the view's repeated SDK callbacks.
     */
    class MaxBannerListener(
        private val loadListener: AdLoadListener?,
        private val view: MaxAdView,
        private val config: AdSlotConfig?
    ) : MaxAdViewAdListener {

        private var banner: MaxBannerAd? = null

        private var firstLoad = true

        private var failed = false

        override fun onAdLoaded(ad: MaxAd) {
            // A later load for the same view only rescales the existing wrapper to the new ad's
            // size, and no new onAdsLoaded is sent.
            if (banner != null) {
                banner?.adjustHeight(ad)
            } else if (firstLoad) {
                // The slot's adSize is passed in as the wrapper's AdExtras.
                val newBanner = MaxBannerAd(view, config?.adSize, ad, loadListener)
                banner = newBanner
                loadListener?.onAdsLoaded(listOf(newBanner))
                firstLoad = false
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {

        }

        override fun onAdHidden(ad: MaxAd) {
        }

        override fun onAdClicked(ad: MaxAd) {
            loadListener?.onAdLoaded(banner)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            logMediatorError("applovinSdk", "banner load fail: ${error.waterfall}")
            // Only the first failure stops refresh and is reported. failed is never reset, so
            // later failures are only logged.
            if (!failed) {
                view.setExtraParameter(
                    "allow_pause_auto_refresh_immediately",
                    "true"
                )
                view.stopAutoRefresh()
                // A null SDK message falls back to "no ad filled".
                loadListener?.onAdError( error.code, error.message ?: "no ad filled")
                failed = true
            }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        }

        override fun onAdExpanded(ad: MaxAd) {
        }

        override fun onAdCollapsed(ad: MaxAd) {
            loadListener?.onAdRefreshed(banner, false)
        }
    }
}
