/*
 * Gathers several callbacks into one class that keeps a `target` and a `kind` code. Every override
 * except `onIterationFinished` casts `target` to the type it needs and forwards to it. `kind` is
 * read only in `invoke`, where 5 sends playback state and any other value sends cue lists. The
 * codec check in `e` is the only method that computes its own result; `transform` hands its input
 * to EqualizerCache.
 */
package app.callback

import android.util.Log
import app.ads.banner.MaxBannerAd
import app.process.NativeComponent
import app.process.NativeComponentHolder
import ads.model.PaidValue
import com.applovin.impl.y4_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.facebook.FacebookException
import com.facebook.internal.FeatureManager
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.widget.ProfilePictureView
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import playback.ResetSongsContinuation
import provider.DeferredValue
import provider.ValueProvider
import net.pubnative.lite.sdk.interstitial.activity.HyBidInterstitialActivity
import net.pubnative.lite.sdk.views.CloseableContainer

/** Shared callback object; [kind] selects which of the callbacks an instance stands for. */
class TypedCallback(@JvmField val target: Any, @JvmField val kind: Int) :
    AdUtils, mapping.Mapper, FeatureManager.Callback, ImageRequest.Callback,
    media.ListenerRegistry.IterationEndEvent, media.ListenerRegistry.Event,
    MediaCodecUtil.e_2, events.EventSource.Listener, DeferredValue.Handler,
    MaxAdRevenueListener, CloseableContainer.OnCloseListener {

    /**
     * Only the state argument is used: it must be a player listener. The target and flags are
     * ignored.
     */
    override fun onIterationFinished(state: Any?, flags: media.Flags?) {
        (state as com.google.android.exoplayer2.Player.Listener).G()
    }

    override fun handle(deferrer: ValueProvider) {
        // The deferred value must be a NativeComponent. It is stored in the holder's component
        // once available, and a debug line is logged only when that level is enabled.
        target as NativeComponentHolder
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        target.component.set(deferrer.get() as NativeComponent)
    }

    /**
     * The note must be a y4_2; the target goes with it to b_2.D.
     */
    override fun apply(note: Any?): Any? =
        com.applovin.impl.sdk.ad.b_2.D(target as com.applovin.impl.sdk.ad.b_2, note as y4_2)

    // 1 when the codec handles the format's MIME type (or its codec MIME type) and supports the format.
    override fun e(mediaFormat: Any?): Int {
        target as com.google.android.exoplayer2.Format
        val codec = mediaFormat as com.google.android.exoplayer2.mediacodec.MediaCodecInfo
        val s = codec.b
        // Matching either the format's l or MediaCodecUtil.b of the format is enough. codec.c
        // runs, with false as its second argument, only after a match.
        return if ((s.equals(target.l) || s.equals(MediaCodecUtil.b(target))) &&
                codec.c(target, false)) 1 else 0
    }

    override fun invoke(listener: Any?) {
        // Kind 5 passes the continuation's state to z. Every other kind treats the target as a cue
        // list for onCues.
        if (kind == 5) {
            target as ResetSongsContinuation
            (listener as com.google.android.exoplayer2.Player.Listener).z(target.state)
        } else {
            (listener as com.google.android.exoplayer2.Player.Listener).onCues(target as List<Nothing>)
        }
    }

    override fun onCompleted(result: ImageResponse?) {
        // The response may be null and is passed to ProfilePictureView.a with the view target.
        ProfilePictureView.a(target as ProfilePictureView, result)
    }

    override fun onCompleted(response: Boolean) {
        // The target must be a String, which is passed with the boolean result to
        // FacebookException.a.
        FacebookException.a(target as String, response)
    }

    /**
     * A close from the container is handled as a click on the activity's close button.
     */
    override fun onClose() {
        (target as HyBidInterstitialActivity).closeButtonClicked()
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        val bannerAd = target as MaxBannerAd
        val listener = bannerAd.listener
        if (listener != null) {
            // With no listener the revenue is dropped. A null precision becomes an empty string,
            // and the currency is fixed as USD.
            listener.onRevenuePaid(bannerAd, PaidValue(ad.revenue, ad.revenuePrecision ?: "", "USD"))
        }
    }

    override fun transform(x: Double): Double {
        // EqualizerCache.evaluate computes the value for this target and input.
        return EqualizerCache.evaluate(target as PersonaliseActions, x)
    }

}
