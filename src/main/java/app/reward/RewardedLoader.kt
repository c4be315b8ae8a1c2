/*
 * Starts loading an AppLovin MAX rewarded ad for a slot after checking its inputs, SDK
 * initialization and connectivity, and reports the first failed check to the listener with a code
 * and message. Otherwise it registers a RewardedAdWrapper as the MAX listener, so load results
 * reach the listener through that wrapper's callbacks.
 */
package app.reward

import android.app.Activity
import android.content.Context

import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

import app.ads.adapter.AdLoader
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import app.ads.applovin.MaxAdInfo

import app.util.NetworkMonitor

class RewardedLoader(private val activityProvider: (() -> Activity?)?) : AdLoader {
    override fun load(context: Context?, slot: AdSlotConfig?, loadListener: AdLoadListener) {
        if (context == null || slot == null || slot.adNetworkName.isNullOrEmpty()) {
            loadListener.onAdError(3, "no ad filled")
        } else if (!AppLovinSdk.getInstance(context).isInitialized) {
            loadListener.onAdError(15, "no init")
        } else  if (NetworkMonitor.getNetworkType(context) == "no_net") {
            loadListener.onAdError(3, "not net work")
        } else {
            val ad = RewardedAdWrapper(slot.adNetworkName!!, slot.adSize, loadListener)
            // Falls back to the given context when no provider is set or the provider returns no
            // activity.
            val activity = (activityProvider?.invoke()) ?: context
            val instance = MaxRewardedAd.getInstance(slot.adNetworkName!!, activity)
            instance.setListener(ad)
            instance.setRevenueListener { paid -> loadListener.onAdFailed(ad, MaxAdInfo.paidValue(paid)) }
            instance.loadAd()
        }
    }
}
