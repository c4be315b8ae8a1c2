/*
 * Packs one of 27 deferred calls into a single Runnable. kind picks the branch, and run casts
 * target and argument to the types that branch needs before calling into it. Nothing is checked at
 * construction, so a kind paired with objects of the wrong type fails with ClassCastException only
 * when run executes. Any kind not listed, negative values included, falls to the last branch.
 */
package app.back

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.LongSparseArray
import android.util.Pair
import android.view.WindowInsets
import androidx.activity.ComponentActivity
import async.AsyncResult
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.FetchedAppSettings
import com.facebook.login.LoginLogger
import com.facebook.login.widget.LoginButton
import com.google.android.exoplayer2.source.MediaSource
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.F5
import com.inmobi.media.G1
import com.inmobi.media.Ob
import com.inmobi.media.R0
import com.inmobi.media.T1
import com.inmobi.media.U0
import com.inmobi.media.Ve
import com.inmobi.media.a4_2
import com.inmobi.media.ge_2
import com.inmobi.media.n2_2
import com.inmobi.media.z2_2
import com.kochava.tracker.init.InitApi
import com.kochava.tracker.init.internal.JobInitCompleted
import com.vungle.ads.internal.persistence.FilePreferences
import com.vungle.ads.internal.util.ImageLoader
import components.LazyValueSet
import functions.Action
import kotlin.jvm.functions.Function1
import net.pubnative.lite.sdk.mraid.MRAIDView
import providers.ValueProvider
import sparse.LongKeyCache
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * The argument order is kind first, then the target and argument, which every branch reads as a
 * pair.
 */
class CallbackRunner (val kind: Int, val target: Any, val argument: Any): Runnable {
    override fun run() {
        when (kind) {
            0 -> {(target as ComponentActivity).addObserverForBackInvoker(argument as BackDispatcher)}
            1 -> {
                val self = this.target as androidx.appcompat.app.c0_2.a_2
                val runnable = argument as Runnable
                // The finally makes self.a() run whether the wrapped runnable returns or throws;
                // the exception still propagates afterwards.
                try {
                    runnable.run()
                }
                finally {
                    self.a()
                }
            }
            2 -> {LongKeyCache.Updater.update(target as LongKeyCache, argument as LongSparseArray<*>)}
            3 -> {com.applovin.impl.sdk.j_2.k(target as com.applovin.impl.sdk.j_2, argument as String)}
            4 -> {com.applovin.impl.sdk.k_2.b(target as com.applovin.impl.sdk.k_2, argument as AppLovinBidTokenCollectionListener)}
            5 -> {InAppPurchaseBillingClientWrapper.a(target as InAppPurchaseBillingClientWrapper, argument as Runnable)}
            // In kinds 6, 20, 21 and 25, target is a value passed on as the first argument, not an
            // object being acted on.
            6 -> { ViewOnClickListener.Companion.a(target as String, argument as String) }
            7 -> { LoginLogger.a(target as LoginLogger, argument as Bundle?) }
            8 -> { LoginButton.d(target as LoginButton, argument as FetchedAppSettings) }
            9 -> {
                val listener = target as com.google.android.exoplayer2.MediaSourceList.ForwardingEventListener
                val pair = argument as Pair<*, *>
                // The pair must hold an Int first and an MediaSource.MediaPeriodId second.
                listener.`this$0`.h.b0(pair.first as Int, pair.second as MediaSource.MediaPeriodId)
            }
            10 -> {
                val self = target as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                self.b.u(argument as Exception)
            }
            // The lock makes the null test and the add one step for every thread that locks the
            // same set.
            11 -> {
                val set = target as LazyValueSet
                val provider = argument as ValueProvider
                synchronized(set) {
                    // While values is null, the provider is only queued and not evaluated. Once
                    // values exists, get() is called at once and its value stored.
                    if (set.values == null) {
                        set.pendingProviders.add(provider)
                    } else {
                        set.values.add(provider.get())
                    }
                }
            }
            // The callable runs on the current thread, and either its value or any Exception goes
            // to the outer result; a Throwable that is not an Exception escapes run.
            12 -> {
                val callable = target as Callable<*>
                val callback = argument as AsyncResult.Callback
                try {
                    val result = callable.call()
                    (callback as AsyncResult.ResultCallback).outer.setResult(result)
                } catch (e: Exception) {
                    (callback as AsyncResult.ResultCallback).outer.setException(e)
                }
            }
            13 -> { InMobiBanner.a(target as InMobiBanner, argument as Action) }
            14 -> { G1.b(target as G1, argument as AdMetaInfo) }
            15 -> { Ob.a(target as Function1, argument as Ob) }
            16 -> { R0.a(target as U0, argument as WeakReference<*>) }
            17 -> { T1.y(target as T1, argument as AdMetaInfo) }
            18 -> { Ve.b(target as Ve, argument as InMobiAdRequestStatus) }
            19 -> { Ve.a(target as Ve, argument as String) }
            20 -> { a4_2.b(target as WindowInsets, argument as Context) }
            21 -> { ge_2.a(target as Intent, argument as Context) }
            22 -> { z2_2.a(target as n2_2, argument as F5) }
            23 -> { JobInitCompleted.j(target as JobInitCompleted, argument as InitApi) }
            24 -> { FilePreferences.a(target as FilePreferences, argument as Serializable) }
            25 -> { ImageLoader.a(target as String, argument as Function1) }
            else -> { MRAIDView.g(target as MRAIDView, argument as String) }
        }
    }
}
