/*
 * Starts the Vungle SDK as soon as it is constructed, and builds loaders for the vungle network by
 * format. Its lazy pending maps hold loads requested before initialization finishes.
 * VungleInitListener replays or fails those loads when the SDK reports back.
 */
package ad.vungle

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdapterFactory
import app.ads.vungle.VungleBannerLoader
import ad.vungle2.InterstitialLoader
import ad.vungle3.RewardLoader
import com.vungle.ads.VungleAds

class VungleAdapter(context: Context) : AdapterFactory {

    val initCallback: ((Boolean) -> Unit)? = null
    val pendingPlacements = lazy { PendingPlacementMapFactory.instance() }
    val pendingCallbacks = lazy { PendingCallbackMapFactory.instance() }
    /**
     * Created on first use; the interstitial and reward loaders from this adapter share this one
     * handler.
     */
    val adProviders = lazy { MediationEventHandler(this) }

    init {
        try {
            VungleAds.init(
                context, "YOUR_VUNGLE_APP_ID", VungleInitListener(this, context)
            )
        } catch (e: Exception) {
            initCallback?.invoke(false)
        }
    }

    override fun create(network: String?, format: String?): AdLoader? {
        // Any other network, or an unknown format, yields null.
        if (network != "vungle") return null
        return when (format) {
            "banner" -> VungleBannerLoader()
            "interstitial" -> InterstitialLoader(adProviders.value)
            "reward" -> RewardLoader(adProviders.value)
            else -> null
        }
    }

    interface PendingLoadListener {
        fun onPendingLoad(config: AdSlotConfig, listener: AdLoader.AdLoadListener, format: String)
    }
}
