/*
 * Initialises the Pangle SDK when an app id is given and hands out ad loaders for the pangle
 * network by ad type. The constructor sets the debug flag and the initialized marker in the
 * companion, so they are shared by all instances. create works only after some instance was built
 * with a non-empty id and the SDK reports a successful init. Otherwise, and for unknown types, it
 * returns null.
 */
package ads.pangle

import ads.banner.BannerAdapter
import ads.nativead.NativeAdLoader
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import app.ads.pangle.InterstitialAdapter
import app.reward2.RewardAdLoader
import ads.openad.OpenAdAdapter
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.raldanor.musicplayer.R

class PangleAdapterFactory(
    context: Context,
    appId: String,
    debug: Boolean
) : AdapterFactory {

    /**
     * Logs only while debugEnabled is true; that flag is set by the latest constructor call that
     * had a non-empty app id.
     */
    object PangleLog {
        fun log(message: String) {
            if (debugEnabled) {
                Log.d("pangle", message)
            }
        }
    }

    companion object {
        private var debugEnabled = false

        @JvmStatic
        private var initialized = false
    }

    init {
        if (appId.isNotEmpty()) {
            Log.d("pangle", "new instance")
            debugEnabled = debug
            // The child-directed, GDPR and do-not-sell settings are all passed as -1. The init
            // result goes to PangleInitCallback, while initialized is set right after the call
            // returns.
            PAGSdk.init(
                context,
                PAGConfig.Builder()
                    .appId(appId)
                    .appIcon(R.mipmap.ic_launcher)
                    .debugLog(debug)
                    .supportMultiProcess(false)
                    .setChildDirected(-1)
                    .setGDPRConsent(-1)
                    .setDoNotSell(-1)
                    .build(),
                PangleInitCallback()
            )
            initialized = true
        }
    }

    override fun create(
        adNetworkName: String?,
        adTypeName: String?
    ): AdLoader? {
        // initialized only shows that init was called, so PAGSdk.isInitSuccess is also required.
        if (!initialized || "pangle" != adNetworkName
            || TextUtils.isEmpty(adTypeName) || !PAGSdk.isInitSuccess()
        ) {
            PangleLog.log("create adAdapter null, $adNetworkName, $adTypeName")
            return null
        }
        // "native" and "native_banner" share one loader type. For example, create("pangle",
        // "reward") returns a RewardAdLoader.
        when (adTypeName) {
            "native", "native_banner" -> {
                PangleLog.log("create native adAdapter suc, $adNetworkName, $adTypeName")
                return NativeAdLoader()
            }
            "reward" -> {
                PangleLog.log("create ins adAdapter suc, $adNetworkName, $adTypeName")
                return RewardAdLoader()
            }
            "interstitial" -> {
                PangleLog.log("create ins adAdapter suc, $adNetworkName, $adTypeName")
                return InterstitialAdapter()
            }
            "open_ad" -> {
                PangleLog.log("create ins adAdapter suc, $adNetworkName, $adTypeName")
                return OpenAdAdapter()
            }
            "banner" -> {
                PangleLog.log("create ins adAdapter suc, $adNetworkName, $adTypeName")
                return BannerAdapter()
            }
        }
        return null
    }
}
