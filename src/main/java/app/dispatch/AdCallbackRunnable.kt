/*
 * Wraps an opcode and up to three untyped arguments in a Runnable, and run() dispatches on that
 * opcode. Each branch casts the arguments to the types it expects and forwards them to one target
 * call, so a wrong argument type fails with ClassCastException only when the task runs. Opcodes 11
 * and 12 hold inline ad logic: branch 11 attaches a loaded ad to its request and reports it, and
 * branch 12 picks a PAGBannerSize and starts a banner load. Any opcode not matched by 0–13 falls
 * to the final branch.
 */
package app.dispatch

import ads.banner.PangleBannerAd
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.helper.AdLoadHelper
import ad.loader.AdLoaderParallel
import app.ads4.BaseAd2
import app.mediation.MultiCallback
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Pair
import android.view.InputEvent
import android.widget.ImageView
import com.applovin.impl.b8_2
import com.applovin.impl.l2_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinPostbackListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.inmobi.media.H0
import com.inmobi.media.s6_2
import com.raldanor.ad.mediator.entity.AdRequest
import androidx.room.QueryInterceptorDatabase
import androidx.room.QueryInterceptorProgram
import org.json.JSONObject
import zt.`i_2$a_2$a`
import java.util.concurrent.Callable

/**
 * Arguments are stored as Any? and cast only in run(), so whoever builds the runnable must put the
 * values in the order its opcode's branch reads them. Opcode 12 reads only arg1 and arg2, so arg3
 * may stay null there.
 */
class AdCallbackRunnable(
    private val opcode: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
    private val arg3: Any? = null,
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                arg1 as QueryInterceptorDatabase
                val query = arg2 as androidx.sqlite.db.SupportSQLiteQuery
                arg3 as QueryInterceptorProgram
                query.d()
                throw NullPointerException()
            }
            1 -> com.applovin.impl.adview.a_2.m(arg1 as com.applovin.impl.adview.a_2, arg2 as String, arg3 as String)
            2 -> b8_2.a(arg1 as b8_2, arg2 as com.applovin.impl.sdk.network.e_2<*>, arg3 as AppLovinPostbackListener)
            3 -> l2_2.H(arg1 as MaxAdReviewListener, arg2 as String, arg3 as MaxAd)
            4 -> com.applovin.impl.mediation.g_2.q(arg1 as com.applovin.impl.mediation.g_2, arg2 as MaxAdapterResponseParameters, arg3 as Activity)
            5 -> com.applovin.impl.sdk.q_2.d(arg1 as com.applovin.impl.sdk.q_2, arg2 as List<*>, arg3 as InputEvent)
            6 -> ImageViewUtils.d(arg1 as com.applovin.impl.sdk.j_2, arg2 as Bitmap, arg3 as ImageView)
            7 -> Task.Companion.f(arg1 as CancellationToken, arg2 as TaskCompletionSource<Any?>, arg3 as Callable<Any?>)
            8 -> {
                val listener = arg1 as com.google.android.exoplayer2.MediaSourceList.ForwardingEventListener
                // The Pair must hold an Int in first and a MediaPeriodId in second; each is cast
                // separately before the call.
                val pair = arg2 as Pair<*, *>
                listener.`this$0`.h.W(
                    pair.first as Int,
                    pair.second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId,
                    arg3 as xa.k_2
                )
            }
            9 -> {
                // The dispatcher's a and b fields become the first two arguments of P on the
                // listener passed as arg2, and the exception from arg3 is last.
                val listener = arg1 as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
                (arg2 as com.google.android.exoplayer2.drm.DrmSessionEventListener).P(listener.a, listener.b, arg3 as Exception)
            }

            10 -> s6_2.a(arg1 as s6_2, arg2 as H0, arg3 as Context)
            11 -> {
                // The nullable cast lets a null ad through, and in that case the branch does
                // nothing.
                val ad = arg1 as BaseAd2?
                val loader = arg2 as AdLoaderParallel
                val adRequest = arg3 as AdRequest
                if (ad != null) {
                    // The placement id and config version are read from the loader when the task
                    // runs, not when it was created.
                    AdLoadHelper.attachRequest(ad, loader.adPlacement.id, adRequest, loader.configVersion)
                    // loadCallback is read once into a local so the null check and the call see
                    // the same value. A callback that is not a MultiCallback fails the cast.
                    val callback = loader.loadCallback
                    if (callback != null) {
                        (callback as MultiCallback).onAdShown(ad)
                    }
                }
            }

            12 -> {
                // Both casts are nullable. A null config, or a null or empty adNetworkName, skips
                // the load and goes to the error branch.
                val config = arg1 as AdSlotConfig?
                val adListener = arg2 as AdLoader.AdLoadListener?
                if (config != null && !config.adNetworkName.isNullOrEmpty()) {
                    // adNetworkName serves as the ad unit id passed to PAGBannerAd.loadAd.
                    val adUnitId = config.adNetworkName
                    val placementKey = config.placementKey
                    // Falls back to a 50 dp banner when the extra JSON can't be read
                    val size = runCatching {
                        // placementKey must parse as a JSON object, or the default of 50 applies.
                        // A valid object without banner_height gives 0 from optInt rather than 50.
                        val json = JSONObject(placementKey)
                        json.optInt("banner_height")
                    }.getOrDefault(50)

                    val bannerSize =
                        when {
                            // Any height below 250 gives 320x50 and anything from 250 up gives
                            // 300x250. For example, 90 gives 320x50, 0 (missing key) gives 320x50,
                            // and 250 gives 300x250.
                            size < 250 -> PAGBannerSize.BANNER_W_320_H_50
                            else -> PAGBannerSize.BANNER_W_300_H_250
                        }

                    // The BannerLoadListener gets both the slot config and the caller's listener,
                    // so load results reach the same adListener this branch would use for errors.
                    PAGBannerAd.loadAd(
                        adUnitId,
                        PAGBannerRequest(bannerSize),
                        PangleBannerAd.BannerLoadListener(config, adListener)
                    )
                } else {
                    // Error code 3 is reported and no request is made. With a null listener the
                    // branch ends silently.
                    adListener?.onAdError(3, "no ad filled")
                }
            }

            13 -> com.vungle.ads.internal.ui.VungleWebClient.b(
                arg1 as com.vungle.ads.internal.ui.VungleWebClient,
                arg2 as android.os.Handler,
                arg3 as android.webkit.WebView
            )

            else -> {
                // Every opcode outside 0–13, negatives included, arrives here. The outer instance
                // of arg1 and the throwable are passed to b on the callback.
                val messageLoadParam = arg1 as `i_2$a_2$a`
                val messageCallback = arg2 as retrofit2.Callback
                val throwable = arg3 as Throwable
                messageCallback.b(messageLoadParam.`this$0`, throwable)
            }

        }
    }

}
