/*
 * Starts the AppLovin SDK with MAX mediation when constructed, then serves as a factory that maps
 * network and format strings to loader instances.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.ads.CommonUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import app.ads.banner.MaxBannerLoader
import app.ads.nativead2.NativeAdLoader
import app.reward.RewardedLoader
import ads.applovin.AppLovinInterstitialLoader
import ads.applovin2.AppLovinAdLoader
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

class AppLovinAdProvider(context: Context, enableDebug: Boolean) : AdapterFactory {
    val activityProvider: (() -> Activity)? = null

    init {
        // Any exception during SDK setup is logged through logMediatorError and swallowed, so
        // constructing the provider does not throw.
        runCatching {
            val key = "YOUR_APPLOVIN_SDK_KEY"
            val sdkInitializationConfiguration =
                AppLovinSdkInitializationConfiguration.builder(key, context)
                    .setMediationProvider("max").build()
            AppLovinSdk.getInstance(context).apply {
                // Ads always start muted; enableDebug switches verbose logging and the creative
                // debugger together.
                settings.setMuted(true)
                settings.setVerboseLogging(enableDebug)
                settings.setCreativeDebuggerEnabled(enableDebug)
                // A null callback means nothing here learns when initialization completes.
                initialize(sdkInitializationConfiguration, null)
            }
        }.onFailure {
            CommonUtils.logMediatorError("ApplovinMax", it.message.toString())
        }
    }

    override fun create(adNetworkName: String?, adFormat: String?): AdLoader? {
        // Returns null unless the network is exactly "applovin" and the format is non-empty. For
        // example, create("applovin", "native_banner") returns a NativeAdLoader, the same class as
        // "native", and an unknown format returns null.
        if (adNetworkName != "applovin" || TextUtils.isEmpty(adFormat)) return null
        return when (adFormat) {
            "interstitial" -> AppLovinInterstitialLoader(activityProvider)
            "native" -> NativeAdLoader()
            "native_banner" -> NativeAdLoader()
            "banner" -> MaxBannerLoader()
            "open_ad" -> AppLovinAdLoader()
            "reward" -> RewardedLoader(activityProvider)
            else -> null
        }
    }
}
