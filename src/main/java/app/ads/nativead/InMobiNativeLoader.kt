/*
 * Starts InMobi native loads off the calling thread and turns the SDK's NativeAdEventListener
 * callbacks into AdLoader.AdLoadListener calls. load only hands a ServiceCallbackRunnable to
 * ThreadUtils.execute. NativeAdListener holds the slot config and load listener, builds the
 * InMobiNativeAd on success, and keeps it in ad for later callbacks.
 */
package app.ads.nativead

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.dispatch.ServiceCallbackRunnable
import threading.ThreadUtils
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import ads.inmobi.InMobiAdapter

internal class InMobiNativeLoader : AdLoader {
    override fun load(
        context: Context,
        adSlotConfig: AdSlotConfig,
        adLoadListener: AdLoader.AdLoadListener
    ) {
        ThreadUtils.execute(ServiceCallbackRunnable(8, context, adSlotConfig, adLoadListener))
    }

    class NativeAdListener(
        private val configuration: AdSlotConfig?,
        private val mAdLoadListener: AdLoader.AdLoadListener?
    ) : NativeAdEventListener() {
        /**
         * Null until onAdLoadSucceeded, so click and impression callbacks before that pass null,
         * and the leave callback does nothing.
         */
        var ad: InMobiNativeAd? = null
        override fun onAdClicked(nativeIn: InMobiNative, map: Map<Any, Any>?) {
            super.onAdClicked(nativeIn, map)
            // A click is forwarded as onAdLoaded with the wrapped ad, posted through ThreadUtils.
            ThreadUtils.post { mAdLoadListener?.onAdLoaded(ad) }
        }

        override fun onAdLoadFailed(`in`: InMobiNative, adMetadataInfo: InMobiAdRequestStatus) {
            super.onAdLoadFailed(`in`, adMetadataInfo)
            // On failure the InMobiNative is released from the adapter's callbacks, and the
            // listener receives the status code's ordinal and the message.
            InMobiAdapter.callbacks.release(`in`)
            mAdLoadListener?.onAdError(
                adMetadataInfo.statusCode.ordinal,
                adMetadataInfo.message
            )
        }

        override fun onAdLoadSucceeded(nativeIn: InMobiNative, metaInfo: AdMetaInfo) {
            super.onAdLoadSucceeded(nativeIn, metaInfo)
            val ims = InMobiNativeAd(nativeIn, this.configuration, this.mAdLoadListener)
            this.ad = ims
            this.mAdLoadListener?.onAdsLoaded(listOf(ims))
        }

        override fun onAdImpression(nativeIn: InMobiNative) {
            super.onAdImpression(nativeIn)
            this.mAdLoadListener?.onAdDismissed(this.ad)
        }

        override fun onUserWillLeaveApplication(nativeAd: InMobiNative) {
            super.onUserWillLeaveApplication(nativeAd)
            // Posted through ThreadUtils; finishAd itself ignores repeat calls.
            ThreadUtils.post { ad?.finishAd() }
        }

    }
}
