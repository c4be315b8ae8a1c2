/*
 * Loads an InMobi interstitial for a slot and turns the SDK's listener events into
 * AdLoader.AdLoadListener calls. load hands creation and loading to ThreadUtils. The per-load
 * listener builds the InmobiInterstitialAd on success and keeps it, so later events pass that same
 * wrapper on. Dismissal and load failure are also reported to InMobiAdapter.callbacks.
 */
package app.ads.inmobi

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import ads.inmobi.InMobiAdapter
import util.CollectionUtils
import threading.ThreadUtils

class InmobiInterstitialLoader : AdLoader {
    override fun load(context: Context, adRequest: AdSlotConfig, listener: AdLoader.AdLoadListener?) {

        ThreadUtils.execute {
            // unitid must parse as a Long; otherwise toLong throws inside the executed block
            // before any listener call.
            val interstitialAd = InMobiInterstitial(context, adRequest.unitid.toLong(), InmobiInterstitialListener(adRequest, listener))
            interstitialAd.load()
        }
    }

    class InmobiInterstitialListener(private val adRequest: AdSlotConfig?, private val listener: AdLoader.AdLoadListener?) : InterstitialAdEventListener() {
        /**
         * This stays null until onAdLoadSucceeded, so any event that reaches the listener earlier
         * passes null on.
         */
        var loadedAd: InmobiInterstitialAd? = null
        override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo)
            val ad = InmobiInterstitialAd(inMobiInterstitial, adRequest)
            loadedAd = ad
            listener?.onAdsLoaded(CollectionUtils.toSingletonList(ad))
        }

        override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
            super.onAdDismissed(inMobiInterstitial)
            listener?.onAdRefreshed(loadedAd, false)
            InMobiAdapter.callbacks.onAdDismissed(inMobiInterstitial)
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            super.onAdDisplayed(inMobiInterstitial, adMetaInfo)
            listener?.onAdDismissed(loadedAd)
        }

        override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiInterstitial, status)
            // The error code is the ordinal of the SDK status code.
            listener?.onAdError(status.statusCode.ordinal, status.message)
            //补充加载失败回调
            InMobiAdapter.callbacks.onAdLoadFailed(inMobiInterstitial)
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any, Any>?) {
            super.onAdClicked(inMobiInterstitial, map)
            listener?.onAdLoaded(loadedAd)
        }

    }
}
