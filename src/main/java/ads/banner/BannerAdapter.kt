/*
 * Loads one Pangle banner and hands it to the slot's AdLoadListener as a single PangleBannerAd;
 * every failure, whether local or from the SDK, goes to onAdError instead.
 */
package ads.banner

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import org.json.JSONObject

/**
 * Loads a Pangle banner for the slot's unit id: 300x250 when the slot's banner_height is 250,
 * 320x50 otherwise.
 */
class BannerAdapter : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        // Pangle is asked with adNetworkName; a null or empty one fails with code 3 before any SDK
        // call.
        val unitId = config?.adNetworkName
        if (unitId.isNullOrEmpty()) {
            listener?.onAdError(3, "no ad filled")
            return
        }
        // placementKey is parsed as JSON, a null key becomes an empty string, and any parse error
        // gives 0; so {"banner_height":250} picks the large size and anything else picks the small
        // one.
        val height = runCatching { JSONObject(config.placementKey.orEmpty()).optInt("banner_height") }.getOrDefault(0)
        val size = if (height == 250) PAGBannerSize(300, 250) else PAGBannerSize(320, 50)
        PAGBannerAd.loadAd(unitId, PAGBannerRequest(size), object : PAGBannerAdLoadListener {
            override fun onAdLoaded(ad: PAGBannerAd?) {
                if (ad == null) {
                    listener?.onAdError(3, "no ad filled")
                } else {
                    listener?.onAdsLoaded(listOf(PangleBannerAd(ad, config, listener)))
                }
            }

            override fun onError(code: Int, message: String?) {
                listener?.onAdError(code, message)
            }
        })
    }
}
