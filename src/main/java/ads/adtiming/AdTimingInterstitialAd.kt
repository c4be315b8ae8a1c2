/*
 * Wraps an AdTiming interstitial slot that is shown as an app activity rather than through a
 * network SDK. The constructor copies the slot's extras into a lazily made map, and putExtra adds
 * to that map. showAd sets the activity's shared static callback, then starts the activity with
 * the unit id, and the page's events go to the load listener passed in by the loader.
 */
package ads.adtiming

import android.content.Context
import android.content.Intent
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import com.raldanor.ad.adtiming.AdTimingInsActivity
import java.util.UUID

class AdTimingInterstitialAd(
    request: AdSlotConfig?,
    private val adListener: AdLoadListener?,
    private val unitId: String
) : InterstitialAd2 {

    /**
     * The delegate makes an empty insertion-ordered map on first access, and the init block
     * triggers that whenever the slot has extras.
     */
    private val myExtras by lazy(LinkedHashMapFactory)

    init {
        request?.adSize?.extras?.let {
            myExtras.putAll(it)
        }
    }

    override fun getExtras(): MutableMap<String, String> =
        myExtras


    override fun getNetworkName(): String =
        "AdTiming"


    override fun getSdkPackage(): String =
        "com.adtmonetize.sdk"
    override fun getAction(): String =
        ""

    override fun getAdUnitId(): String =
        unitId


    override fun getFormat(): String =
        "interstitial"

    override fun putExtra(key: String, value: String) {
        myExtras[key] = value
    }

    // The ad is the AdTiming page itself; there is no SDK object behind it.
    override fun getNativeAd(): Any =
        this

    // A new random id is produced on every read.
    override fun getAdId(): String =
        UUID.randomUUID().toString()

    /**
     * Always ready, because nothing has to be fetched before showing.
     */
    override fun isReady(): Boolean {
        return true
    }

    override fun release() {

    }

    override fun showAd(context: Context?) {
        if (context == null) return
        // The static callback is replaced on each show, so page events reach only the most
        // recently shown ad.
        AdTimingInsActivity.adCallback = object : AdTimingInsListener {
            // The page's events map onto the listener as follows: shown calls onAdDismissed, click
            // calls onAdLoaded and close calls onAdRefreshed with false.
            override fun onAdShown() {
                adListener?.onAdDismissed(this@AdTimingInterstitialAd)
            }

            override fun onAdClick() {
                adListener?.onAdLoaded(this@AdTimingInterstitialAd)
            }

            override fun onAdClose() {
                adListener?.onAdRefreshed(this@AdTimingInterstitialAd, false)
            }
        }
        val intent = Intent(context, AdTimingInsActivity::class.java)
        // Starting an activity needs this flag when the given context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("ad_id", unitId)
        context.startActivity(intent)
    }
}
