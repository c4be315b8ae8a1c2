package app.ads.task

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import androidx.emoji2.text.EmojiCompatInitializer
import app.ads.CommonUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.vungle.VungleBannerAd
import app.ads.vungle.VungleBannerListener
import app.ads.vungle.VungleBannerLoader
import app.ads4.BaseAd2
import ad.loader.AdLoaderParallel
import ads.model.PaidValue
import com.applovin.impl.sdk.m
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.google.android.exoplayer2.Format
import com.inmobi.media.N8
import com.inmobi.media.T8
import com.inmobi.media.n2_2
import com.inmobi.media.oe_2
import com.inmobi.media.se_2
import com.inmobi.media.t2_2
import com.vungle.ads.BannerAd
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAds
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred calls picked by type; p1 to p3 are cast per branch, so callers must
 * pass the argument types that branch expects or the cast throws.
 */
class AdTaskRunnable(val type: Int,val p1:Any?,val p2:Any?,val p3:Any?) :
    Runnable {

    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when(type){
            //EmojiCompat
            0 -> {
                val loader = p1 as EmojiCompatInitializer.BackgroundDefaultLoader
                val callback = p2 as androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
                val executor = p3 as ThreadPoolExecutor
                // Any failure here, including a missing font provider, goes to the callback, and
                // the executor is shut down so its threads do not linger.
                try {
                    val config = androidx.emoji2.text.DefaultEmojiCompatConfig.a(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.a as androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader
                    // The executor is set while holding the loader's lock object.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = executor
                    }
                    config.a.a(androidx.emoji2.text.e_2(callback, executor))
                } catch (e: Throwable) {
                    callback.a(e)
                    executor.shutdown()
                }
            }
            //AppLovin
            1 -> {
                com.applovin.impl.mediation.g.d(
                    p1 as com.applovin.impl.mediation.g?,
                    p2 as MaxAdapterResponseParameters?,
                    p3 as Activity?
                )
            }
            2 -> {
                m.a(p1 as m?, p2 as Long?, p3)
            }
            3 -> {
                val dispatcher = p1 as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                val payload = p2 as Format?
                val detail = p3 as com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?
                val eventListener = dispatcher.b
                eventListener.p()
                eventListener.h(payload, detail)
            }
            4 -> {
                N8.a(p1 as N8?, p2 as T8?, p3 as ViewGroup?)
            }
            5 -> {
                oe_2.c(p1 as String?, p2 as Map<String, String>?, p3 as se_2?)
            }
            6 -> {
                t2_2.a(p1 as n2_2?, p2 as t2_2?, p3 as Handler?)
            }
            7 -> {
                // Paid events are dropped when the waterfall has no listener.
                val adWaterfall = p1 as AdLoaderParallel
                val adLoader = p2 as BaseAd2
                val paidValue = p3 as PaidValue
                adWaterfall.listener?.onAdPaid(adLoader, paidValue)
            }
            //Vungle
            else -> {
                // Vungle banner load: error code 0 means the SDK is not initialized, and 3 means
                // no ad was filled.
                val listener =
                    p1 as AdLoader.AdLoadListener?
                val context =p2 as Context?
                val slotConfig =p3 as AdSlotConfig?
                var hasFill = VungleAds.isInitialized()
                if (!hasFill) {
                    listener?.onAdError(
                        0,
                        "Vungle SDK not initialized"
                    )
                    CommonUtils.logMediatorError(
                        "VungleAds",
                        "Vungle SDK not initialized"
                    )
                    return
                }
                // A missing context or slot is reported as no fill rather than thrown.
                if (context == null || slotConfig == null) {
                    listener?.onAdError(
                        3,
                        "no ad filled"
                    )
                    return;
                }
                // first configured unit id whose state is unknown or 4
                val unitIds = slotConfig.unitid
                var vungleUnitId: String? = null
                // Example: unitid "u1,u2" with u1 in state 1 and u2 untracked selects u2. Blank
                // entries are skipped, and an empty list leads to no fill.
                if (unitIds.isNotEmpty()) {
                    for (unitId in unitIds.split(",")) {
                        val trimmed = unitId.trim()
                        val state = VungleBannerLoader.unitStates[trimmed]
                        if (trimmed.isNotEmpty() && (state == null || state == 4)) {
                            vungleUnitId = unitId
                            break
                        }
                    }
                }

                if (vungleUnitId != null && vungleUnitId.isNotEmpty()) {
                    val adConfig = VungleBannerAd(slotConfig, listener, vungleUnitId)
                    // The unit is marked as state 1 before loading, so another run in the meantime
                    // skips it: only untracked or state-4 units are chosen.
                    VungleBannerLoader.UnitStateTracker.setState(1, adConfig.unitId)

                    val adError: BaseAd = BannerAd(
                        context = context,
                        placementId = adConfig.unitId,
                        adSize = adConfig.bannerSizeLazy.value
                    )

                    adError.adListener = VungleBannerListener(adConfig)
                    adError.load()
                } else {
                    listener?.onAdError(
                        3,
                        "no ad filled"
                    )
                }
            }
        }
    }
}
