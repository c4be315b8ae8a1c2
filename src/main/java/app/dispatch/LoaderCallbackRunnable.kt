package app.dispatch

import android.content.Context
import com.applovin.impl.c9_2
import com.applovin.impl.l2_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.inmobi.media.B6
import com.inmobi.media.s6_2
import com.inmobi.media.yc_2
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.AssetDownloader
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.model.Placement
import com.vungle.ads.internal.network.Response
import com.vungle.ads.internal.network.TpatSender
import androidx.room.QueryInterceptorDatabase
import mb.j0_2
import app.ads.verve.VerveInterstitialAd
import app.ads.adapter.AdSlotConfig

/**
 * Three-argument dispatch Runnable: arg1 is the callback target, arg2 and arg3 its inputs, each
 * cast when run.
 */
class LoaderCallbackRunnable(
    private val opcode: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
    private val arg3: Any? = null,
) : Runnable {

    /**
     * Shortcut for opcode 6. The String goes to arg2 and the B6 to arg3, matching branch 6, which
     * passes cb, arg3, arg2 in that order.
     */
    constructor(
        arg1: yc_2,
        arg3: B6,
        arg2: String
    ) : this(6, arg1 = arg1, arg3 = arg3, arg2 = arg2)

    override fun run() {
        val cb = arg1

        when (opcode) {
            0 -> {
                cb as QueryInterceptorDatabase
                arg2 as String
                arg3 as List<*>
                throw NullPointerException()
            }
            1 -> l2_2.A(cb as AppLovinAdRewardListener, arg2 as AppLovinAd, arg3 as Map<String, String>)
            2 -> AppLovinAdServiceImpl.c(cb as AppLovinAdServiceImpl, arg2 as AppLovinError, arg3 as AppLovinAdLoadListener)
            3 -> {
                cb as AdsMediaSource.a_2
                AdsMediaSource.k
                throw NullPointerException()
            }
            4 -> {
                val eventDispatcher = cb as nb.o_2.a_2
                val format = arg2 as com.google.android.exoplayer2.Format
                val evaluation = arg3 as z9.g_2
                j0_2.a
                val listener = eventDispatcher.b
                listener.v()
                listener.g(format, evaluation)
            }

            5 -> {
                val loader = cb as pd.g_2
                val task = arg2 as Runnable
                val executor = arg3 as pd.h_2.b_2
                // The task and executor are wrapped and handed to loader.a. Nothing runs inline on
                // the calling thread.
                loader.a.execute(c9_2(15, task, executor))
            }

            6 -> B6.a(cb as yc_2, arg3 as B6, arg2 as String)

            7 -> s6_2.a(cb as s6_2, arg2 as yc_2, arg3 as Context)
            8 -> {
                val context = cb as Context?
                val config = arg2 as AdSlotConfig?
                val adListener = arg3 as app.ads.adapter.AdLoader.AdLoadListener?
                if (context != null && config != null) {
                    VerveInterstitialAd(context, config, adListener).hyBidAd.load()
                } else {
                    // A null listener means the failure goes unreported.
                    adListener?.onAdError(3, "no ad filled")
                }
            }

            9 -> AssetDownloader.a(cb as AssetDownloader, arg2 as DownloadRequest, arg3 as AssetDownloadListener)
            10 -> `DefaultAdLoader$fetchAdMetadata$1`.b(cb as DefaultAdLoader, arg2 as Placement, arg3 as Response)

            else -> TpatSender.a(cb as TpatSender, arg2 as String, arg3 as String)
        }
    }

}
