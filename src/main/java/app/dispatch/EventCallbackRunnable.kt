/*
 * Packs an opcode and up to two untyped arguments into a Runnable whose run() casts them and makes
 * the call chosen by the opcode. arg1 is read once into cb, and every branch treats it as the
 * primary object. A secondary constructor builds the opcode 9 task with its two values swapped
 * into the order that branch reads. Branches 13, 16 and 28 carry inline logic: updating a media
 * period's seek state, persisting a non-fatal exception under the FirebaseCrashlytics log tag, and
 * passing a shown ad to a MultiCallback. Any opcode not matched by 0–28 goes to the NativeAd
 * branch.
 */
package app.dispatch

import android.app.ApplicationExitInfo
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p1_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.w2_2
import com.applovin.sdk.AppLovinSdk
import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.inmobi.media.B6
import com.inmobi.media.F5
import com.inmobi.media.L0
import com.inmobi.media.L6
import com.inmobi.media.P6
import com.inmobi.media.U0
import com.inmobi.media.cc_2
import com.inmobi.media.e1_2
import com.inmobi.media.l1_2
import com.inmobi.media.v1_2
import com.inmobi.media.z8_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.kochava.core.job.group.internal.GroupApi
import com.kochava.core.job.internal.JobManager
import com.kochava.tracker.deeplinks.DeeplinkApi
import com.kochava.tracker.deeplinks.internal.JobProcessDeferredDeeplink
import com.vungle.ads.NativeAd
import com.vungle.ads.`NativeAd$adPlayCallback$1`
import com.vungle.ads.VungleError
import org.json.JSONObject
import java.util.concurrent.ScheduledFuture
import androidx.room.QueryInterceptorDatabase
import mb.j0_2
import app.ads.loader.PlacementAdLoader
import app.mediation.MultiCallback
import app.ads4.BaseAd2

class EventCallbackRunnable(
    private val opcode: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
) : Runnable {

    /**
     * The String parameter is stored as arg2 and the AppEvent as arg1, opposite to the parameter
     * order. This matches branch 9, which casts arg2 to String and cb to AppEvent.
     */
    constructor(
        arg1: String,
        arg2: AppEvent,
    ) : this(9, arg1 = arg2, arg2 = arg1)

    override fun run() {
        val cb = arg1

        when (opcode) {
            0 -> {
                cb as QueryInterceptorDatabase
                arg2 as String
                throw NullPointerException()
            }
            1 -> MaxFullscreenAdImpl.c(cb as MaxFullscreenAdImpl, arg2 as String)
            2 -> MaxFullscreenAdImpl.b_2.e(cb as MaxFullscreenAdImpl.b_2, arg2 as w2_2)
            3 -> AppLovinAdServiceImpl.d(cb as AppLovinAdServiceImpl, arg2 as p1_2)
            4 -> com.applovin.impl.sdk.j_2.m(cb as com.applovin.impl.sdk.j_2, arg2 as String)
            5 -> com.applovin.impl.sdk.j_2.o(cb as com.applovin.impl.sdk.j_2, arg2 as AppLovinSdk.SdkInitializationListener)
            6 -> com.applovin.impl.sdk.m_2.b(cb as com.applovin.impl.sdk.m_2, arg2 as Long)
            7 -> com.applovin.impl.sdk.nativeAd.b_2.e(cb as com.applovin.impl.sdk.nativeAd.b_2, arg2 as AppLovinNativeAdImpl)
            8 -> ImageViewUtils.c(cb as android.widget.ImageView, arg2 as Bitmap)
            9 -> OnDeviceProcessingManager.b(arg2 as String, cb as AppEvent)
            10 -> Task.Companion.a(cb as ScheduledFuture<*>, arg2 as TaskCompletionSource<Any?>)
            11 -> {
                val listener = cb as com.google.android.exoplayer2.MediaSourceList.ForwardingEventListener
                // first must be an Int and second a MediaPeriodId; unlike opcode 8 in
                // AdCallbackRunnable, no third argument is passed.
                val pair = arg2 as Pair<*, *>
                listener.`this$0`.h.a0(pair.first as Int, pair.second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId)
            }

            12 -> {
                val listener = cb as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
                (arg2 as com.google.android.exoplayer2.drm.DrmSessionEventListener).b0(listener.a, listener.b)
            }

            13 -> {
                val source = cb as com.google.android.exoplayer2.source.ProgressiveMediaPeriod
                val timeline = arg2 as com.google.android.exoplayer2.extractor.SeekMap
                // The given seek map is kept only while source.r is null; otherwise y becomes an
                // unseekable map built with -9223372036854775807L.
                source.y = if (source.r == null) {
                    timeline
                } else {
                    com.google.android.exoplayer2.extractor.SeekMap.Unseekable(-9223372036854775807L)
                }
                // z, A and the seekable flag passed to t come from the given seek map even when y
                // was replaced, so y and z can describe different maps.
                source.z = timeline.getDurationUs()
                // A is true only when F is false and the duration equals -9223372036854775807L,
                // and B follows A. For example, a duration of 5_000_000 gives A false and B 1,
                // while that constant with F false gives A true and B 7.
                source.A = !source.F && timeline.getDurationUs() == -9223372036854775807L
                source.B = if (source.A) 7 else 1
                (source.g as com.google.android.exoplayer2.source.ProgressiveMediaSource).t(
                    source.z,
                    timeline.isSeekable(),
                    source.A
                )
                if (!source.v) {
                    source.l()
                }
            }

            14 -> {
                a8.a_2.d(cb)
                AdsMediaSource.k
                throw NullPointerException()
            }
            15 -> {
                val eventDispatcher = cb as nb.o_2.a_2
                val value = arg2 as nb.p_2
                j0_2.a
                eventDispatcher.b.c(value)
            }

            16 -> {
                val core = cb as ud.t_2
                val throwable = arg2 as Throwable
                // Only the controller's fields are used from here on; core contributes nothing
                // else.
                val controller = core.h
                // Thread and time are taken when the task runs, so they describe the thread
                // executing this runnable, not the one that raised the throwable.
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val handler = controller.n
                // Nothing is written when handler n exists and its e flag is set. A null handler
                // or a cleared flag lets the write proceed.
                if (!(handler != null && handler.e.get())) {
                    // Whole seconds, truncated; for example, 123_456 ms gives 123.
                    val timestampSeconds = currentTimeMillis / 1000L
                    val sessionId = controller.f()
                    // Without an open session, the exception is not written and only a warning is
                    // logged.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        val coordinator = controller.m
                        val message = "Persisting non-fatal event for session $sessionId"
                        // The message string is always built, but it is logged only when VERBOSE
                        // is enabled for the FirebaseCrashlytics tag.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        // The call receives the seconds value, the current thread, the throwable,
                        // the session id, the literal "error" and false, in that order.
                        coordinator.e(timestampSeconds, thread, throwable, sessionId, "error", false)
                    }
                }
            }

            17 -> B6.a(cb as B6, arg2 as String)
            18 -> L0.a(cb as z8_2, arg2 as U0)
            19 -> P6.a(cb as Map<String, String>, arg2 as L6)

            20 -> U0.a(cb as U0, arg2 as JSONObject)
            21 -> e1_2.a(cb as e1_2, arg2 as ApplicationExitInfo)

            22 -> l1_2.a(cb as Context, arg2 as l1_2)
            23 -> com.inmobi.media.s_2.b(cb as F5, arg2 as cc_2)

            24 -> v1_2.b(cb as com.inmobi.media.k_2, arg2 as String)
            25 -> InMobiSdk.c(cb as SdkInitializationListener, arg2 as String)

            26 -> JobManager.d(cb as JobManager, arg2 as GroupApi)

            27 -> JobProcessDeferredDeeplink.j(cb as JobProcessDeferredDeeplink, arg2 as DeeplinkApi)

            28 -> {
                // The loader is reached through the listener's outer instance. The callback is
                // then read once and cast to MultiCallback, as in opcode 11 of AdCallbackRunnable,
                // but this branch has no null check on the ad.
                val listener = cb as PlacementAdLoader.LoadListener
                val ad = arg2 as BaseAd2
                val callback = listener.`this$0`.loadCallback
                if (callback != null) {
                    (callback as MultiCallback).onAdShown(ad)
                }
            }

            else -> `NativeAd$adPlayCallback$1`.b(cb as NativeAd, arg2 as VungleError)
        }
    }

}
