/*
 * Lets one object serve as many different SDK and player callbacks by keeping a single `target`
 * and a `kind` code. Each override casts `target` to the type that callback needs and forwards the
 * call, so an instance must only be registered where its target has that type, or the cast throws
 * ClassCastException. `kind` is read only in `invoke`. The two `transform` curves and the
 * sample-index conversion are the only methods that compute a value themselves.
 */
package app.callback

import app.admob.reward.AdmobRewardAdAdapter
import app.media5.ContextRescheduler
import extractor.StreamMetadata
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.i0_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import kotlin.math.pow
import kotlinx.coroutines.flow.FlowCollector
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import org.json.JSONArray

/** Shared callback object; [kind] selects which of the callbacks an instance stands for. */
class CallbackRouter(@JvmField val target: Any, @JvmField val kind: Int) :
    AdUtils, mapping.Mapper, sync.SessionState.CriticalSection, com.google.android.exoplayer2.ExoPlayerImplInternal.PlaybackInfoUpdateListener,
    media.ListenerRegistry.Event, extractor.BinarySeeker.TimeConverter,
    com.google.android.exoplayer2.source.l_2.a_2, Continuation<Any?, Any?>, OnPaidEventListener,
    OnSuccessListener<Any?>, HyBidAdvertisingId.Listener {

    override fun onHyBidAdvertisingIdFinish(advertisingId: String?, limitTracking: Boolean?) {
        // Either argument may be null; both go to the DeviceInfo target unchanged.
        DeviceInfo.a(target as DeviceInfo, advertisingId, limitTracking)
    }

    override fun apply(json: Any?): Any? {
        // Anything other than a JSONArray fails the cast before AppLovinNativeAdImpl.v runs.
        return AppLovinNativeAdImpl.v(target as AppLovinNativeAdImpl, json as JSONArray)
    }

    // Converts a time in microseconds to a sample index, clamped to the stream's samples.
    override fun toTargetTime(timestamp: Long): Long {
        target as StreamMetadata
        // Multiplying before dividing keeps sub-second precision. Example: 2,000,000 µs at 44,100
        // Hz gives 88,200. With 50,000 total samples, that result is clamped down to 49,999.
        return FlowCollector.clamp(timestamp * target.sampleRate / 1000000L, 0L, target.totalSamples - 1L)
    }

    // Piecewise transfer curve: linear below the breakpoint, power curve above it.
    override fun transform(x: Double): Double {
        val target = this.target as PersonaliseActions
        val scale = target.b.toDouble()
        // Exactly at the breakpoint e, the power branch is taken. Example: with a=2, b=1, c=0,
        // e=0.5 and d=2, x=0.6 gives 0.36 and x=0.3 gives 0.6.
        return if (x >= target.e) {
            (scale * x + target.c).pow(target.a.toDouble())
        } else {
            x * target.d
        }
    }

    override fun invoke(listener: Any?) {
        // Kind 6 passes the DeviceInfo target to the player listener. Every other kind ignores the
        // target and calls onDrmKeysLoaded, so the listener must be a DrmEventListener.
        if (kind == 6) {
            target as com.google.android.exoplayer2.DeviceInfo
            (listener as com.google.android.exoplayer2.Player.Listener).A(target)
        } else {
            (listener as drm.DrmEventListener).onDrmKeysLoaded()
        }
    }

    override fun onPaidEvent(adValue: AdValue) {
        val adapter = target as AdmobRewardAdAdapter
        // The adapter itself is given as the source, along with the result of i0_2.d on the
        // AdValue.
        adapter.listener.onRevenuePaid(adapter, i0_2.d(adValue))
    }

    override fun onSuccess(url: Any?) {
        (target as Function1).invoke(url)
    }

    override fun then(task: Task<Any?>): Any? {
        // The finished task is not read. The callable runs only once the continuation fires, and
        // its result must be a Task, which becomes the continuation's result.
        return (target as Callable<*>).call() as Task<*>
    }

    override fun execute(): Any? {
        target as ContextRescheduler
        // Every context the store reports as active is scheduled again, each with 1 as the second
        // argument. The method returns null because execute has no value to return.
        for (key in target.store.loadActiveContexts()) {
            target.scheduler.schedule(key, 1)
        }
        return null
    }
}
