/*
 * Dispatches one of 30 single-object tasks from a Runnable. type selects the branch, and target is
 * cast to that branch's type only when run executes. Most branches forward to a static helper. A
 * few do their work inline: running a one-shot runnable, loading emoji font metadata, registering
 * an invalidation callback, starting an interstitial load, and flushing marked session keys. The
 * companion offers shortcuts that wrap tasks or lambdas and hand them to ThreadUtils.
 */
package app.back

import android.content.Context
import threading.ThreadUtils
import android.graphics.Typeface
import android.net.Network
import android.os.RemoteException
import android.os.Trace
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.z0_2
import androidx.room.f_2
import app.ads.chartboost.ChartboostInterstitialAd
import chartboost.InterstitialLoadCallback
import com.facebook.internal.FetchedAppGateKeepersManager
import com.google.android.exoplayer2.drm.DefaultDrmSession
import com.inmobi.media.Cc
import com.inmobi.media.G7
import com.inmobi.media.U4
import com.inmobi.media.f9_2
import com.inmobi.media.s6_2
import com.inmobi.media.t3_2
import com.inmobi.media.v9_2
import com.inmobi.media.z1_2
import com.kochava.core.task.internal.Task
import com.kochava.tracker.session.internal.SessionManager
import com.vungle.ads.BannerAd
import com.vungle.ads.`BannerAd$adPlayCallback$1`
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.`BaseFullscreenAd$play$2`
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.presenter.MRAIDPresenter
import com.vungle.ads.internal.session.UnclosedAdDetector
import dispatch.DispatchTask
import emojimetadata.MetadataReader
import interstitial.Interstitial
import metadata.SessionMetadata
import nativead.NativeAdLoader
import ads3.AdHolder
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView
import net.pubnative.lite.sdk.vpaid.helpers.FileLoader
import state.StateHolder
import tracing.TraceSections
import typefaces.FontFiles
import typefaces.TypefaceFactory
import work.WorkScheduler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Unlike CallbackRunner, the target comes first and the type code second.
 */
class TaskRunner(val target: Any, val type: Int): Runnable {
    override fun run() {
        when (type) {
            // The stored runnable runs once and is then cleared, so a later run is a no-op. If c
            // throws, b stays set.
            0 -> {
                val f = this.target as ComponentActivity.f_2
                val c = f.b
                if (c != null) {
                    c.run()
                    f.b = null
                }
            }
            1 -> {
                // Loads the emoji font and hands the metadata, or the failure, to the pending callback
                val loader = this.target as androidx.emoji2.text.g_2.b_2
                // The load is skipped when no callback is pending. The check takes the same lock
                // as the deliveries below, so both see the same h.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val font = loader.d()
                    val resultCode = font.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any non-zero code, for example 1, becomes a RuntimeException, which the
                    // catch below hands to the callback's a.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The trace sections nest: buildTypeface wraps typeface creation and
                    // MetadataRepo.create, and each finally closes its own section even when a
                    // step throws.
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fonts = arrayOf(font)
                        TraceSections.begin("TypefaceCompat.createFromFontInfo")
                        val typeface: Typeface? = try {
                            TypefaceFactory.impl.create(loader.a, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = FontFiles.mapFile(loader.a, font.uri)
                        // Both the mapped buffer and the typeface must exist; if either is null,
                        // the whole load fails.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            androidx.emoji2.text.h_2(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is read again under the lock, and the safe call skips delivery if it is
                    // now null.
                    synchronized(loader.d) {
                        loader.h?.b(metadataRepo)
                    }
                    // loader.b() runs after success and after failure alike, outside the lock.
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.a(e)
                    }
                    loader.b()
                }
            }
            2 -> {
                // The pool has no core thread, at most one worker and an unbounded queue. With
                // zero keep-alive, the worker ends as soon as the task finishes and the queue is
                // empty.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                    .execute(z0_2(this.target as Context, 6))
            }
            3 -> {
                val client = this.target as f_2
                // Work is done only when service g is present: its result goes into e, and then
                // b.a is called with f. A RemoteException from that call is logged under the ROOM
                // tag and otherwise ignored.
                try {
                    val service = client.g
                    if (service != null) {
                        client.e = service.n(client.h, client.a)
                        client.b.a(client.f)
                    }
                } catch (exception: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", exception)
                }
            }
            4 -> {
                com.applovin.impl.sdk.f_2.a(this.target as com.applovin.impl.sdk.f_2)
            }
            5 -> {
                FetchedAppGateKeepersManager.a(target as FetchedAppGateKeepersManager.Callback)
            }
            6 -> {
                val scheduler = this.target as WorkScheduler
                // No work is done here; a DispatchTask with code 3 is posted to the scheduler's
                // own queue.
                scheduler.queue.post(DispatchTask(scheduler, 3))
            }
            7 -> {
                (this.target as DefaultDrmSession).b(null)
            }
            8 -> {
                deliverPendingResult()
            }
            9 -> {
                val input = this.target as StateHolder
                input.update(false)
            }
            10 -> {
                Cc.a(this.target as Cc)
            }
            11 -> {
                G7.a(this.target as G7)
            }
            12 -> {
                U4.a(this.target as U4)
            }
            13 -> {
                f9_2.B(this.target as f9_2)
            }
            14 -> {
                s6_2.d(this.target as s6_2)
            }
            15 -> {
                // Here the target must be a Network, not an instance of the helper's class.
                t3_2.b(this.target as Network)
            }
            16 -> {
                v9_2.e(this.target as v9_2)
            }
            17 -> {
                z1_2.a(this.target as z1_2)
            }
            18 -> {
                Task.i(this.target as Task)
            }
            19 -> {
                SessionManager.d(this.target as SessionManager)
            }
            20 -> {
                val ad = target as ChartboostInterstitialAd
                val adUnitId = ad.adUnitId
                // A null or empty unit id reports failure code 6 to the listener, if one is set,
                // and starts no load.
                if (adUnitId == null || adUnitId.length == 0) {
                    ad.listener?.onLoadFailed(6, "adRequest or adUnitId is null")
                } else {
                    // Both flags are reset before each new load so they describe only the ad about
                    // to load.
                    ad.loaded = false
                    ad.shown = false
                    val callback = InterstitialLoadCallback(ad)
                    // The new Interstitial is stored on the ad before load() starts.
                    val interstitial = Interstitial(adUnitId, callback, null)
                    ad.interstitial = interstitial
                    interstitial.load()
                }
            }
            21 -> {
                (target as AdHolder).loader?.adView?.notifyClose()
            }
            22 -> {
                (target as NativeAdLoader.NativeAdListener).ad?.finishAd()
            }
            23 -> {
                `BannerAd$adPlayCallback$1`.d(this.target as BannerAd)
            }
            24 -> {
                `BaseFullscreenAd$play$2`.b(this.target as BaseFullscreenAd)
            }
            25 -> {
                `BannerAdImpl$adPlayCallback$1`.f(this.target as BannerAdImpl)
            }
            26 -> {
                MRAIDPresenter.f(this.target as MRAIDPresenter)
            }
            27 -> {
                UnclosedAdDetector.a(this.target as UnclosedAdDetector)
            }
            28 -> {
                HyBidEndCardView.e(this.target as HyBidEndCardView)
            }
            else -> {
                // Types 29 and above, and negative types, end here with a FileLoader target.
                FileLoader.b(this.target as FileLoader)
            }
        }
    }

    /**
     * Flushes marked keys at most once per mark. It clears queuedWriter, then under the lock
     * snapshots the map only if it is marked and clears the mark while keeping the same map. The
     * write happens after the lock is released. For example, two edits that set the mark are
     * written together by the first run; a second run finds the mark cleared and writes nothing.
     */
    private fun deliverPendingResult() {
        val self = target as SessionMetadata.KeysMap
        self.queuedWriter.set(null)
        val res: Map<String, String>?
        synchronized(self) {
            if (self.entries.isMarked) {
                res = self.entries.reference.snapshot()
                // set keeps the current map and clears only the flag; because this runs under the
                // lock, a concurrent marker cannot slip between the snapshot and the clear.
                self.entries.set(self.entries.reference, false)
            } else {
                res = null
            }
        }
        // Nothing is written when the map was unmarked, and the write runs outside the lock.
        res?.let{ self.outer.store.writeKeys(self.outer.sessionId, it, self.internal) }
    }
    companion object {
        /** Runs the task on the main thread, later. */
        @JvmStatic
        fun post(task: Runnable) = ThreadUtils.post(task)

        /** Runs the task on the thread of that type: 1 the background pool, else the main thread. */
        @JvmStatic
        fun post(threadType: Int, task: Runnable) = ThreadUtils.runDelayed(threadType, task, 0L)

        /**
         * Wraps the lambda in a Runnable and posts it the same way as the one-argument post.
         */
        @JvmStatic
        fun task(block: () -> Unit) = ThreadUtils.post(Runnable(block))

        /**
         * Wraps the lambda and hands it to ThreadUtils.execute instead of posting it.
         */
        @JvmStatic
        fun runOnBackgroundThread(block: () -> Unit) = ThreadUtils.execute(Runnable(block))
    }
}
