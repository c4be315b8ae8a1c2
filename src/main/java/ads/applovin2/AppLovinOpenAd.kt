/*
 * Wraps a loaded MaxAppOpenAd as a RewardedAd2 for the ad framework. Construction copies ad
 * details into an extras map, registers a revenue listener and assigns a random id. show either
 * displays the ad, leaving the close callback for AppLovinAdListener to run on hide or display
 * failure, or destroys the ad and closes at once.
 */
package ads.applovin2

import app.ads.applovin.MaxAdInfo
import ads.model.AdExtras
import android.app.Activity
import app.ads.adapter.AdLoader
import app.ads4.RewardedAd2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAppOpenAd
import java.util.UUID

class AppLovinOpenAd(
    private val ad: MaxAppOpenAd,
    maxAd: MaxAd?,
    adExtras: AdExtras?,
    private val listener: AdLoader.AdLoadListener?
) : RewardedAd2 {
    @get:JvmName("getExtrasMap")
    private val extras by lazy { mutableMapOf<String, String>() }

    private val adId: String
    internal var closeCallback: Runnable? = null

    init {
        MaxAdInfo.fill(extras, maxAd, adExtras?.value)

        // Each paid event goes to the listener's onAdFailed with this wrapper and the value from
        // MaxAdInfo.paidValue.
        ad.setRevenueListener { paid -> listener?.onAdFailed(this, MaxAdInfo.paidValue(paid)) }
        adId = UUID.randomUUID().toString()
    }

    override fun getAd(): MaxAppOpenAd = ad

    override fun getExtras(): Map<String, String> = extras

    override fun getNetworkName(): String = "applovin"

    override fun getSdkName(): String = "com.applovin.sdk"

    override fun getAction(): String = ""

    override fun getFormat(): String = "open_ad"

    override fun getAdUnitId(): String = ad.adUnitId

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAdId(): String = adId

    override fun isReady(): Boolean {
        return ad.isReady
    }

    override fun release() {

    }

    override fun show(activity: Activity, close: Runnable) {
        if (ad.isReady()) {
            closeCallback = close
            ad.showAd()
        } else {
            ad.destroy()
            close.run()
        }
    }
}
