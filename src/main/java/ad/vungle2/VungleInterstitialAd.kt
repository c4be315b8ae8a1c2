/*
 * Adapts a Vungle interstitial to the app's InterstitialAd2 contract, holding the slot config and
 * the load listener. The interstitialAd field starts null and is filled by VungleAdListener once
 * the SDK reports a load. isReady and showAd both need that field set and canPlayAd true;
 * otherwise showAd only logs an error. Nothing in this class starts a load.
 */
package ad.vungle2

import android.content.Context
import app.ads.CommonUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import com.vungle.ads.InterstitialAd
import java.util.UUID

class VungleInterstitialAd(private val context: Context, private val adRequestInfo: AdSlotConfig, adCallback: AdLoader.AdLoadListener?) : InterstitialAd2 {

    override fun getRequestId(): String = customUniqueId

    val adCallback: AdLoader.AdLoadListener? = adCallback

    /**
     * Copied lazily from the slot's size extras on first access, so setOption writes into this
     * private copy and never into adRequestInfo. A null size or null extras gives an empty map.
     */
    private val extraMap: MutableMap<String, String> by lazy {
        val map = mutableMapOf<String, String>()
        adRequestInfo.adSize?.extras?.let {
            map.putAll(it)
        }
        map
    }

    var interstitialAd: InterstitialAd? = null

    override fun getAction(): String = ""

    override fun getNetworkName(): String = "vungle"

    override fun getAdSource(): String = "com.vungle.ads"

    override fun getAdUnitId(): String = adRequestInfo.unitid

    override fun getFormat(): String = "interstitial"

    /**
     * Generated once per instance on first use, so repeated getRequestId calls on one ad return
     * the same id while each ad gets its own.
     */
    private val customUniqueId by lazy {
        UUID.randomUUID().toString()
    }

    override fun isReady(): Boolean {
        return interstitialAd?.canPlayAd() == true
    }

    override fun getExtras(): Map<String, String> {
        return extraMap
    }

    override fun setOption(str: String, v: String) {
        extraMap[str] = v
    }

    override fun getAdObject(): Any? {
        return interstitialAd
    }

    override fun showAd(context: Context) {
        if (interstitialAd?.canPlayAd() == true) {
            interstitialAd?.play()
        } else {
            CommonUtils.logMediatorError("VungleAds", "interstitialAd[${adRequestInfo.unitid}] can not play!")
        }
    }

    override fun release() {
    }

}
