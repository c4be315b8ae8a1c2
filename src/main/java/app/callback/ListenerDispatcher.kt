/*
 * Bundles many unrelated callbacks into one class that holds a `target` and a `kind` code; most
 * overrides cast `target` and forward to it. `kind` chooses the branch in `apply` (2, 3, other),
 * `onSuccess` (15, 16, other), `invoke` (8, 9, other) and `handle` (13, other). The longer paths
 * turn download byte counts into progress messages, turn IME content commits into a ContentInfo
 * passed to the view, and register an analytics listener once the deferred connector arrives. That
 * last path installs the new receivers under a lock on the broker.
 */
package app.callback

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import app.analytics2.AnalyticsEventListener
import app.analytics2.EventBroker
import app.messaging.NotificationAnalytics
import analytics.EventBridge
import ads.model.PaidValue
import ads.applovin2.AppLovinOpenAd
import com.applovin.impl.e7_2
import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.inmobi.media.i1_2
import com.kochava.tracker.job.internal.JobParams
import com.kochava.tracker.payload.internal.JobBackFillPayloads
import com.kochava.tracker.payload.internal.PayloadApi
import com.kochava.tracker.payload.internal.PayloadQueueUpdateListener
import com.vungle.ads.internal.platform.AndroidPlatform
import crashanalytics.BlockingEventLogger
import crashanalytics.BreadcrumbReceiver
import crashanalytics.OriginEventLogger
import kotlin.jvm.functions.Function1
import input.CommitContentListener
import input.InputContentInfo
import playback.ResetSongsContinuation
import provider.DeferredValue
import provider.ValueProvider
import rollouts.RolloutsRegistrar
import storage.StorageTask
import video.FrameSize
import view.ContentInfo
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import net.pubnative.lite.sdk.TopicManager
import net.pubnative.lite.sdk.provider.TopicProvider

/** Shared callback object; [kind] selects which of the callbacks an instance stands for. */
class ListenerDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    AdUtils, CommitContentListener, mapping.Mapper, com.applovin.impl.sdk.c_2.b_2, FileDownloadTask.Callback,
    sync.SessionState.CriticalSection, media.ListenerRegistry.Event, progress.ProgressTracker.Listener,
    loading.LoadTask.Callback, DeferredValue.Handler,
    OnSuccessListener<Any?>, PayloadQueueUpdateListener,
    MaxAdRevenueListener, TopicProvider.Callback {

    override fun onComplete(model: File) {
        // The target must be a List. It goes with the downloaded model file to
        // ModelManager.TaskHandler.Companion.a.
        ModelManager.TaskHandler.Companion.a(target as List<Nothing>, model)
    }

    override fun a(event: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.d(target as com.applovin.impl.sdk.d_2, event)
    }

    override fun apply(input: Any?): Any? {
        // The input is cast to y4_2 in every branch. Only the target type and the static method
        // differ by kind.
        return when (kind) {
            2 -> e7_2.d1(target as e7_2, input as y4_2)
            3 -> com.applovin.impl.sdk.ad.b_2.C(target as com.applovin.impl.sdk.ad.b_2, input as y4_2)
            else -> u2_2.w(target as u2_2, input as y4_2)
        }
    }

    override fun execute(): Any? {
        // Runs the storage task and returns its result as the value of this critical section.
        return (target as StorageTask).perform()
    }

    override fun updateProgress(contentLength: Long, bytesDownloaded: Long) {
        // If the downloader has no listener e, the update is dropped entirely.
        val listener = (target as com.google.android.exoplayer2.offline.ProgressiveDownloader).e
        if (listener != null) {
            // A length of -1 or 0 counts as unknown, which avoids dividing by zero, and the
            // percentage becomes -1. Example: 2,500 of 10,000 bytes gives 25.0. The float
            // multiplication keeps fractional percentages.
            val percent = if (contentLength != -1L && contentLength != 0L) {
                bytesDownloaded * 100.0f / contentLength
            } else {
                -1.0f
            }
            val task = listener as com.google.android.exoplayer2.offline.DownloadManager.Task
            task.c.a = bytesDownloaded
            task.c.b = percent
            // A message is posted only when the length differs from the last one stored in i, so
            // repeated updates with the same length post nothing.
            if (contentLength != task.i) {
                task.i = contentLength
                // With a null handler f, the new length is still stored in i but nothing is
                // posted. Example split: 5,000,000,000 becomes arg1 1 and arg2 705,032,704.
                val handler = task.f
                // The length is passed split into its high and low 32 bits.
                handler?.obtainMessage(10, (contentLength shr 32).toInt(), contentLength.toInt(), task)?.sendToTarget()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // Kind 15 handles a message only when it is non-null: the message intent is logged, then a
        // fresh kind-15 dispatcher is added on proxiedNotificationData together with messaging.g.
        // That way its result comes back into this same branch.
        if (kind == 15) {
            val messaging = target as FirebaseMessaging
            val message = result as CloudMessage?
            if (message != null) {
                NotificationAnalytics.logReceived(message.intent)
                val proxiedNotificationData = messaging.d.c.proxiedNotificationData
                proxiedNotificationData.addOnSuccessListener(messaging.g, ListenerDispatcher(messaging, 15))
            }
        } else if (kind == 16) {
            // Kind 16 hands the function target and the raw result to i1_2.a.
            i1_2.a(target as Function1, result)
        } else {
            // All other kinds need an AppSetIdInfo result and an AndroidPlatform target.
            AndroidPlatform.a(target as AndroidPlatform, result as AppSetIdInfo)
        }
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        val openAd = target as AppLovinOpenAd
        val listener = openAd.listener
        if (listener != null) {
            // With no listener the revenue is dropped. A null precision becomes an empty string,
            // and the currency is fixed as USD.
            listener.onRevenuePaid(openAd, PaidValue(ad.revenue, ad.revenuePrecision ?: "", "USD"))
        }
    }

    // Inverse of the piecewise transfer curve: linear below the breakpoint, power curve above it.
    override fun transform(x: Double): Double {
        val target = this.target as PersonaliseActions
        val targetLoudness = target.b.toDouble()
        val gatingNeeded = target.d.toDouble()
        val mappedEnob = target.c.toDouble()
        // The breakpoint e is scaled by the slope d into output space before the test. Example:
        // with a=2, b=1, c=0, d=2, e=0.5, the threshold is 1.0. Then x=1.44 gives 1.2 and x=0.64
        // gives 0.32, and the forward curve maps each back.
        val mappedHeadroom = target.e * gatingNeeded
        return if (x >= mappedHeadroom) {
            (x.pow(1.0 / target.a) - mappedEnob) / targetLoudness
        } else {
            x / gatingNeeded
        }
    }

    override fun commitContent(data: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var params = opts

        // On API 25 and above, flag bit 1 asks for read permission first. If the request throws,
        // the content is refused and false is returned.
        if (sdkInt >= 25 && flags and 1 != 0) {
            try {
                data.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = data.impl.getInputContentInfo() as Parcelable
            // The caller's bundle is copied rather than changed, and the content info is added
            // under the androidx key.
            params = if (params == null) Bundle() else Bundle(params)
            params.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }

        val impl = data.impl
        // The description and content URI become a one-item ClipData, built with 2 as the source
        // on both branches below.
        val clip = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        // API 31 and above use the platform builder; older versions use the compat builder. The
        // result is true only when performReceiveContent returns null.
        val builder: ContentInfo.Builder = if (sdkInt >= 31) {
            ContentInfo.PlatformBuilder(clip, 2)
        } else {
            ContentInfo.CompatBuilder(clip, 2)
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(params)
        return FlowCollector.performReceiveContent(view, builder.build()) == null
    }

    override fun invoke(listener: Any?) {
        // Kind 8 passes ExoPlayerImpl.t of the target to v, and kind 9 passes MediaMetadata to C.
        // Every other kind passes a FrameSize to c.
        if (kind == 8) {
            target as ResetSongsContinuation
            (listener as com.google.android.exoplayer2.Player.Listener).v(com.google.android.exoplayer2.ExoPlayerImpl.t(target))
        } else if (kind == 9) {
            target as com.google.android.exoplayer2.MediaMetadata
            (listener as com.google.android.exoplayer2.Player.Listener).C(target)
        } else {
            target as FrameSize
            (listener as com.google.android.exoplayer2.Player.Listener).c(target)
        }
    }

    override fun handle(cctDeferrer: ValueProvider) {
        // Kind 13 connects analytics to the EventBroker target. Other kinds get a
        // RolloutsRegistrar, register it, and log at debug level only when that level is enabled.
        if (kind == 13) {
            target as EventBroker

            val logger = kotlin.jvm.internal.l_2.a
            logger.h("AnalyticsConnector now available.")
            val eventBridge = cctDeferrer.get() as EventBridge

            val dataCollectionHelper = OriginEventLogger(eventBridge)
            val analyticsEventListener = AnalyticsEventListener()
            // The "clx" origin is tried first and "crash" second. If the fallback succeeds, a
            // warning about the analytics SDK version is logged.
            var eventBridgeListener =
                    eventBridge.registerListener("clx", analyticsEventListener)

            if (eventBridgeListener == null) {
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
                }
                eventBridgeListener = eventBridge.registerListener("crash", analyticsEventListener)

                if (eventBridgeListener != null) {
                    Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null)
                }
            }

            // The sinks are installed only if one of the two registrations returned a listener.
            if (eventBridgeListener != null) {
                logger.h("Registered Firebase Analytics listener.")
                val eventSink = BreadcrumbReceiver()
                // Crashlytics events go through a BlockingEventLogger that wraps the origin
                // logger, using milliseconds. Analytics events go to the breadcrumb receiver.
                val sessionStore = BlockingEventLogger(dataCollectionHelper, TimeUnit.MILLISECONDS)

                // Holding the broker's monitor means that other code locking the same broker
                // cannot see pending events moved but the sinks not yet set.
                synchronized(target) {
                    // Hand the handlers collected so far over to the new receiver.
                    for (event in target.pendingEvents) {
                        eventSink.register(event)
                    }
                    analyticsEventListener.analyticsListener = eventSink
                    analyticsEventListener.crashlyticsListener = sessionStore
                    target.eventSink = eventSink
                    target.sessionStore = sessionStore
                }
            } else {
                // With no registration, the broker's eventSink and sessionStore are left as they
                // were.
                logger.r(
                    "Could not register Firebase Analytics listener; a listener is already registered.",
                    null
                )
            }
        } else {
            (cctDeferrer.get() as RolloutsRegistrar).register()

            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
            }
        }
    }

    override fun updateQueueItem(queueItem: PayloadApi): PayloadApi {
        // Whatever JobBackFillPayloads.j returns for the job params and item replaces the queued
        // item.
        return JobBackFillPayloads.j(target as JobParams, queueItem)
    }

    override fun onResult(topics: List<Any?>?) {
        // The topics list may be null and is passed on unchanged.
        TopicManager.a(target as TopicManager, topics)
    }
}
