/*
 * Picks an ad loader from network name and format: only "AdTiming" with "interstitial" yields a
 * loader, and every other pair gets null.
 */
package ads.adtiming

import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory

class AdTimingFactory : AdapterFactory {

    companion object {
        var storedValue = ""
    }

    /**
     * Each construction rewrites the shared companion value, so it stays empty until the first
     * factory is built.
     */
    init {
        storedValue =
            "01xRrjJj42PuNid1W12wWp9MZc16tHYP"
    }

    override fun create(adName: String, type: String): AdLoader? {
        return when (adName) {
            "AdTiming" -> when (type) {
                "interstitial" -> AdTimingInterstitialLoader()
                else -> null
            }

            else -> null
        }
    }
}
