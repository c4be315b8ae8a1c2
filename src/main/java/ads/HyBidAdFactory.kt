/*
 * Starts the HyBid SDK in the constructor and maps an ad network name and format to a new loader.
 * Test mode follows isDebug. Only the name "verve_group" gets a loader; the type picks the banner,
 * interstitial, rewarded or native loader.
 */
package ads

import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import android.app.Application
import ad.verve.PubnativeLoader
import app.ads.verve.MediaLoader
import app.ads3.NativeAdLoader
import net.pubnative.lite.sdk.HyBid
import ads.rewarded.RewardedAdLoader

class HyBidAdFactory(context: Application, isDebug: Boolean) : AdapterFactory {
    /**
     * Test mode and location updates are set before initialize is called.
     */
    init {
        HyBid.setTestMode(isDebug)
        HyBid.setLocationUpdatesEnabled(false)
        HyBid.initialize(
            "YOUR_HYBID_APP_TOKEN",
            context,
            HyBidInitListener(null)
        )
    }

    override fun create(name: String, type: String?): AdLoader? {
        if (name != "verve_group") {
            return null
        }
        return when (type) {
            "banner" -> {
                PubnativeLoader()
            }

            "interstitial" -> {
                MediaLoader()
            }

            "reward" -> {
                RewardedAdLoader()
            }

            "native", "native_banner" -> {
                NativeAdLoader()
            }

            else -> {
                null
            }
        }
    }
}
