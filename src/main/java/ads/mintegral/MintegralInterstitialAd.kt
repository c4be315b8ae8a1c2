/*
 * Presents a loaded Mintegral interstitial handler as an app ad. Readiness and showing both defer
 * to the handler, and the unit id comes from the slot config, so it may be null. Extras are copied
 * from the slot's extra map on first use and then collect putExtra values.
 */
package ads.mintegral

import android.content.Context
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import java.util.UUID

class MintegralInterstitialAd(
    private val interstitialAd: MBNewInterstitialHandler,
    private val request: AdSlotConfig?
) : InterstitialAd2 {

    override fun getNetworkName(): String = "mintegral"

    override fun getSdkPackageName(): String = "com.mbridge.msdk"

    override fun getAdUnitId(): String? = request?.unitid

    override fun getFormat(): String = "interstitial"
    /**
     * Fixed at construction, so repeated reads return the same id.
     */
    private val adId: String = UUID.randomUUID().toString()
    override fun getAdId(): String = adId
    private val myExtras by lazy {
        LinkedHashMap<String, String>().also { map ->
            request?.adSize?.extraMap?.let {
                map.putAll(it)
            }
        }
    }
    override fun getExtras(): MutableMap<String, String> = myExtras

    override fun getNativeAd(): Any? = interstitialAd

    override fun putExtra(key: String, value: String) {
        myExtras[key] = value
    }

    override fun isReady(): Boolean {
        return interstitialAd.isReady
    }

    override fun showAd(context: Context) {
        // When the handler is not ready, nothing happens and no error is reported. The mute
        // setting is applied before show().
        if (interstitialAd.isReady) {
            interstitialAd.playVideoMute(1);
            interstitialAd.show();
        }
    }

    override fun release() {

    }

    override fun getAction(): String = ""
}
