/*
 * Starts an AppLovin app-open ad load after checking the context and unit name, SDK initialisation
 * and connectivity. Each failed check reports its own error code to the listener and stops.
 */
package ads.applovin2

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.util.NetworkMonitor
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk

class AppLovinAdLoader : AdLoader {
    override fun load(
        context: Context?,
        config: AdSlotConfig?,
        listener: AdLoader.AdLoadListener?
    ) {
        if (context == null || config?.adNetworkName.isNullOrEmpty()) {
            listener?.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            listener?.onAdError(15, "no init")
            return
        }

        // check network
        if (NetworkMonitor.getNetworkType(context) == "no_net") {
            listener?.onAdError(2, "not net work")
            return
        }
        // The unit id is taken from adNetworkName. The listener is attached before loadAd so that
        // the load result reaches AppLovinAdListener.
        val appOpenAd = MaxAppOpenAd(config?.adNetworkName!!, context)
        val maxAdListener = AppLovinAdListener(listener, appOpenAd, config)
        appOpenAd.setListener(maxAdListener)
        appOpenAd.loadAd()
    }

}
