/*
 * Sets up the InMobi SDK once, when an adapter is constructed, and hands out loaders for InMobi ad
 * formats. The constructor builds a consent JSON object, turns on debug logging when asked,
 * initializes the SDK and mutes app audio. create then maps a format name to a loader, but only
 * after the SDK reports it is initialized. The companion keeps a process-wide list of ad objects.
 * register adds to it and the dismiss, failure and release calls remove from it, with both
 * mutating methods synchronized on the companion.
 */
package ads.inmobi

import android.content.Context
import android.text.TextUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import app.ads.inmobi.InmobiInterstitialLoader
import app.ads.nativead.InMobiNativeLoader
import app.ads.AppLogger
import app.back.InMobiInitListener
import ad.inmobi.BannerLoader
import ads.interstitial.InMobiRewardProvider
import com.inmobi.sdk.InMobiSdk
import org.json.JSONObject

class InMobiAdapter(context: Context, isDebug: Boolean, consentData: Boolean) : AdapterFactory {

    companion object CallbackRegistry {
        @JvmField
        val listeners: ArrayList<Any> = ArrayList()

        /** The registry itself: its lock guards [listeners], and its calls drop an ad from it. */
        val callbacks: CallbackRegistry
            get() = this

        /** An ad that was dismissed, failed to load or was released leaves the registry. */
        fun onAdDismissed(`object`: Any?) = unregister(`object`)

        fun onAdLoadFailed(`object`: Any?) = unregister(`object`)

        fun release(`object`: Any?) = unregister(`object`)

        @Synchronized
        fun register(`object`: Any?) {
            // Null is ignored and an object already present by equals is skipped, so registering
            // one ad twice leaves a single entry.
            if (`object` != null) {
                if (!listeners.contains(`object`)) {
                    listeners.add(`object`)
                }
            }
        }

        @Synchronized
        fun unregister(`object`: Any?) {
            // Removes only the first equal entry; null or an object not in the list leaves it
            // unchanged.
            listeners.remove(`object`)
        }
    }

    init {
        val consentObject = JSONObject()
        // An exception from put is printed and swallowed, so the SDK still initializes with
        // whichever keys were set.
        try {
            consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
            // The "gdpr" value is the string "1" when consentData is true and "0" otherwise.
            consentObject.put("gdpr", if (consentData) "1" else "0")
            consentObject.put(InMobiSdk.IM_GDPR_CONSENT_IAB, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isDebug) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
        }
        InMobiSdk.init(context, "YOUR_INMOBI_ACCOUNT_ID", consentObject, InMobiInitListener())
        InMobiSdk.setApplicationMuted(true)
    }

    override fun create(adNetwork: String, adType: String?): AdLoader? {
        if (adNetwork == "inmobi_sdk") {
            // A null or empty adType, or an SDK that does not yet report itself initialized, falls
            // through to null, so create called before initialization finishes yields no loader.
            if (!TextUtils.isEmpty(adType) && InMobiSdk.isSDKInitialized()) {
                when(adType) {
                    "reward" -> {
                        return InMobiRewardProvider()
                    }
                    "native" -> {
                        return InMobiNativeLoader()
                    }
                    "banner" -> {
                        return BannerLoader()
                    }
                    "interstitial" -> {
                        return InmobiInterstitialLoader()
                    }
                    "native_banner" -> {
                        // "native_banner" shares the native loader; any unlisted type or other
                        // network returns null.
                        return InMobiNativeLoader()
                    }
                }
            }
        }
        return null
    }

}
