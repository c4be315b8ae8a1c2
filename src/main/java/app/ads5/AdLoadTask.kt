/*
 * Runs a banner-style ad load on whatever thread executes it, storing request, listener, context
 * and owner untyped so run() casts them back. The four-argument constructor fixes taskType at 3,
 * but run() handles every taskType in its else branch. That branch reads banner_height from the
 * slot's extra JSON, loads a medium-rectangle ad for exactly 250 and a banner for any other
 * height, and otherwise reports error 3 to the listener.
 */
package app.ads5

import android.content.Context
import ad.verve.HyBidBannerAd
import ad.verve.HyBidListener
import ad.verve.HyBidMRectAd
import ad.verve.PubnativeListener
import ad.verve.PubnativeLoader
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import org.json.JSONObject

/**
 * Runs one of several ad SDK tasks; [taskType] selects which one.
 */
class AdLoadTask : Runnable
{
    @JvmField
    val taskType:Int
    @JvmField
    val adRequest: Any?
    @JvmField
    val listener: Any?
    @JvmField
    val context: Any?
    @JvmField
    val owner: Any?

    constructor(context: Context?, adRequest: AdSlotConfig?, listener: AdLoader.AdLoadListener?, owner: PubnativeLoader?) {
        this.taskType = 3
        this.context = context
        this.adRequest = adRequest
        this.listener = listener
        this.owner = owner
    }

    // Values are stored as given; a wrong type only surfaces as a ClassCastException when run()
    // casts them.
    constructor(adRequest: Any?, listener: Any?, context: Any?, owner: Any?, taskType: Int) {
        this.taskType = taskType
        this.adRequest = adRequest
        this.listener = listener
        this.context = context
        this.owner = owner
    }

    override fun run() {
        when (taskType)
        {
            // Types 0 to 2 were a Google mediation adapter's Mintegral start and InMobi internals that
            // R8 merged here.
            else->{
                val context = context as Context?
                val config = adRequest as AdSlotConfig?
                val listener = listener as AdLoader.AdLoadListener?
                if (context != null && config != null) {
                    val moduleAdId = config.adNetworkName
                    // A null or empty network name skips loading and falls through to the error
                    // callback below.
                    if (!moduleAdId.isNullOrEmpty()) {
                        val extra: String = config.extra
                        // Invalid JSON keeps 50, but valid JSON without the key makes optInt
                        // return 0, so height becomes 0 and a banner is still loaded.
                        var height = 50
                        try {
                            val bannerHeight = JSONObject(extra).optInt("banner_height")
                            if (bannerHeight != 50) {
                                height = bannerHeight
                            }
                        } catch (ignored: Exception) {
                        }
                        // Example: extra {"banner_height":250} gives height 250 and a medium
                        // rectangle; {"banner_height":90} gives a banner.
                        if (height == 250) {
                            val mrectAd = HyBidMRectAd(context, config, listener)
                            mrectAd.mrectView.load(config.adNetworkName ?: "", PubnativeListener(mrectAd))
                            return
                        }
                        val bannerAd = HyBidBannerAd(context, config, listener)
                        bannerAd.bannerView.load(config.adNetworkName ?: "", HyBidListener(bannerAd))
                        return
                    }
                }
                // Reached when context or config is null or the network name is empty; with a null
                // listener nothing is reported.
                listener?.onAdError(3, "no ad filled")
            }
        }
    }
}
