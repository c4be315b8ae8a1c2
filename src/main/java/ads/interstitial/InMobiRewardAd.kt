/*
 * Wraps a loaded InMobi interstitial as a reward-format fullscreen ad with a random id for each
 * instance, and reads readiness straight from the InMobi object. show stores the callback but
 * shows the ad only when InMobi reports it ready; otherwise nothing happens. The rewarded flag is
 * raised from outside by the provider's listener, which reads it again when the ad is dismissed.
 */
package ads.interstitial

import android.app.Activity
import app.ads.adapter.AdSlotConfig
import app.ads4.FullscreenAd2
import ads2.BooleanCallback
import com.inmobi.ads.InMobiInterstitial
import java.util.UUID

class InMobiRewardAd(
    private val inMobiAd: InMobiInterstitial,
    private val adInfo: AdSlotConfig?
) : FullscreenAd2 {

    /**
     * Generated once per wrapper, so each loaded ad reports its own id.
     */
    private val sessionUuid = UUID.randomUUID().toString()

    private var rewardListener: ((Boolean) -> Unit)? = null

    // Lazy is thread-safe by default.
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        mutableMapOf<String, String>().apply {
            // Seeded from the slot's adSize values on first access; a null config, size or values
            // map leaves it empty.
            adInfo?.adSize?.values?.let { putAll(it) }
        }
    }

    /**
     * Starts false and is raised only by the provider's onRewardsUnlocked; nothing here resets it.
     */
    var rewarded = false

    override fun getAction(): String = ""

    override fun getAdId(): String = sessionUuid

    override fun getFormat(): String = "reward"

    override fun getNetworkName(): String = "inmobi_sdk"

    override fun getRawAd(): Any = inMobiAd

    override fun isReady(): Boolean = inMobiAd.isReady

    override fun show(activity: Activity?, callback: BooleanCallback?) {
        rewardListener = callback
        if (inMobiAd.isReady) {
            inMobiAd.show()
        }
    }

    override fun onDestroy() {}

    /**
     * The cast lets callers' nullable keys and values into a map that is typed as non-null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun putExtra(key: String?, value: String?) {
        (extras as MutableMap<String?, String?>)[key] = value
    }

    override fun getExtras(): Map<String, String> = extras
    override fun getSdkPackage(): String = "com.inmobi.sdk"
    override fun getAdUnitId(): String? = adInfo?.adNetworkName
}
