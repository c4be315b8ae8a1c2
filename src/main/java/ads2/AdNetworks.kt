package ads2

import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory

/**
 * The ad networks' loader factories, as the networks' setup (InitRunnable, in app/bootstrap) makes
 * them, and the one factory that the mediation asks for a source's loader: the first network that
 * serves the source's provider and format makes it. A network whose setup failed stays null and
 * serves nothing.
 */
object AdNetworks : AdapterFactory {
    @JvmStatic var appLovin: AdapterFactory? = null
    @JvmStatic var pangle: AdapterFactory? = null
    /** Mintegral. */
    @JvmStatic var mediaUtils: AdapterFactory? = null
    @JvmStatic var hyBid: AdapterFactory? = null
    @JvmStatic var vungle: AdapterFactory? = null
    @JvmStatic var inMobi: AdapterFactory? = null
    @JvmStatic var adTiming: AdapterFactory? = null
    @JvmStatic var collectionUtils: AdapterFactory? = null
    @JvmStatic var admob: AdapterFactory? = null

    /** The user's consent as the networks' setup read it. */
    @JvmStatic
    var consent: Boolean = false
        private set

    @JvmStatic
    fun setConsentData(data: Boolean) {
        consent = data
    }

    override fun create(provider: String?, type: String?): AdLoader? =
        listOfNotNull(admob, appLovin, pangle, mediaUtils, hyBid, vungle, inMobi, adTiming, collectionUtils)
            .firstNotNullOfOrNull { runCatching { it.create(provider, type) }.getOrNull() }
}
