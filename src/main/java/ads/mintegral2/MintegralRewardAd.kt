/*
 * Adapts a Mintegral reward-video handler to the FullscreenAd2 interface. The handler is set from
 * outside through a public field, and readiness, show and the native handle all come from it. show
 * keeps the result callback. If the handler is missing or not ready, show reports a failed refresh
 * to the load listener and returns false at once. Extras start from the slot's ad size values and
 * can be extended with putExtra. Each instance keeps one random request id.
 */
package ads.mintegral2

import app.ads4.FullscreenAd2
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import android.app.Activity
import android.content.Context
import com.mbridge.msdk.out.MBRewardVideoHandler
import ads2.BooleanCallback
import java.util.UUID

class MintegralRewardAd(
    @JvmField val context: Context,
    @JvmField val adRequestInfo: AdSlotConfig,
    @JvmField val callback: AdLoader.AdLoadListener?
) : FullscreenAd2 {

    private val requestId: String = UUID.randomUUID().toString()
    @JvmField var rewardVideoHandler: MBRewardVideoHandler? = null
    @JvmField var onResult: ((Boolean) -> Unit)? = null

    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        // Built on first access, after which putExtra and getExtras share this same map.
        mutableMapOf<String, String>().apply {
            val size = adRequestInfo.adSize?.values
            size?.let { putAll(it) }
        }
    }

    override fun getExtras(): MutableMap<String, String> = extras

    override fun getNetworkName(): String {
        return "mintegral"
    }

    override fun getRequestId(): String = requestId

    override fun show(activity: Activity, onResult: BooleanCallback) {
        this.onResult = onResult
        // A null handler counts as not ready.
        val ready = rewardVideoHandler?.isReady == true
        if (ready) {
            // On this path onResult is stored but not invoked here.
            rewardVideoHandler?.show()
        } else {
            callback?.onAdRefreshed(this, false)
            this.onResult?.invoke(false)
        }
    }

    override fun getSdkPackage(): String = "com.mbridge.msdk"

    override fun getAction(): String = ""

    /**
     * Returns the slot's adNetworkName as the unit id.
     */
    override fun getAdUnitId(): String = adRequestInfo.adNetworkName

    override fun getFormat(): String = "reward"

    override fun putExtra(k: String, v: String) {
        extras[k] = v
    }

    override fun getNativeHandler(): Any? = rewardVideoHandler

    override fun isReady(): Boolean = rewardVideoHandler?.isReady == true

    override fun onDestroy() {
    }
}
