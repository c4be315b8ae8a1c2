package ad.vungle3

import ad.vungle.VungleAdapter
import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleAds

/**
 * Loads a Vungle rewarded ad for the slot's unit id; a load asked for before the SDK is
 * initialized waits in [pending] until it is.
 */
class RewardLoader(private val pending: VungleAdapter.PendingLoadListener) : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        if (context == null || config == null || config.unitid.isNullOrEmpty()) {
            listener?.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        if (!VungleAds.isInitialized()) {
            if (listener != null) pending.onPendingLoad(config, listener, "reward")
            return
        }
        val wrapper = VungleRewardAd(config, listener)
        val ad = RewardedAd(context, config.unitid, AdConfig())
        ad.adListener = VungleAdListener(wrapper)
        ad.load()
    }
}
