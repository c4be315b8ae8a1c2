/*
 * Routes calls from many callback interfaces to the object passed as target, casting it to the
 * type each method needs, so an instance only works through the interfaces whose casts match its
 * target. Only apply reads kind: kind 2 converts an AppLovin native ad, and every other kind
 * drains a cursor into a store. then turns a registration bundle from a task into a token string
 * or an IOException. The remaining methods forward a single call.
 */
package app.callback

import android.database.Cursor
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.view.View

import com.applovin.impl.j4
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.y4_2
import com.applovin.mediation.adapter.MaxAdapter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.kochava.core.job.job.internal.Job
import com.kochava.core.task.action.internal.TaskActionListener
import com.raldanor.musicplayer.entity.MusicPlayInfo

import java.io.IOException

import kotlin.jvm.internal.i0_2

import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity
import net.pubnative.lite.sdk.vpaid.CloseButtonListener

// One callback object shared by several interfaces; [kind] selects the behaviour of apply().
public class ResultCallback(val target: Any?, val kind: Int) : o_2, MaxAdapter.OnCompletionListener, q.a_2, r9.p_2.a_2, mb.h_2, z3.q_2, z3.b_2, sd.a_2, Continuation<Any?, Any?>, TaskActionListener, OnPaidEventListener, ko.d_2.b_2, MRAIDView.OnExpandCreativeFailListener, CloseButtonListener {

    override fun a(view: View, position: Int, item: Any?) {
        // The view, position and item are not passed on. The item is only cast, so an item that is
        // not a MusicPlayInfo throws before the callback runs.
        val onItemClick = target as kotlin.jvm.functions.Function0<*>
        item as MusicPlayInfo?
        onItemClick.invoke()
    }

    override fun accept(receiver: Any?) {
        // Target holds the error, and each dispatcher passed in receives that same exception
        // through e.
        val error = target as Exception
        receiver as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
        receiver.e(error)
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            2 -> {

                return AppLovinNativeAdImpl.y(
                    target as AppLovinNativeAdImpl,
                    input as y4_2
                )
            }

            else -> {
                // Every kind except 2 expects a Cursor whose column 0 is an int and column 1 a
                // string. Each row is reported to the store with reason MESSAGE_TOO_OLD, and an
                // empty cursor reports nothing.
                val store = target as r9.p_2
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val i = cursor.getInt(0)
                    val string = cursor.getString(1)
                    store.a(i, com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason.MESSAGE_TOO_OLD, string)
                }
                return null
            }
        }
    }

    override fun b(view: View): Boolean {
        val handleView = target as BottomSheetDragHandleView
        return handleView.c()
    }

    override fun c(bundle: Bundle) {
        (target as qd.a_2).a.c(bundle)
    }
    override fun g(d: Double): Double {
        val params = target as b0_2
        return k_2.d(params, d)
    }

    override fun onCloseButtonVisible() {
        VastRewardedActivity.d(target as VastRewardedActivity)
    }

    override fun onCompletion(
        status: MaxAdapter.InitializationStatus,
        message: String?
    ) {
        com.applovin.impl.mediation.e_2.b(target as j4, status, message)
    }

    override fun onExpandFailed() {
        AdFeedbackActivity.a(target as AdFeedbackActivity)
    }

    override fun onPaidEvent(value: AdValue) {
        val rewardAd = target as sh.a_2
        // The AdValue is converted by i0_2.d before it reaches the target's b callback together
        // with the ad itself.
        rewardAd.b.b(rewardAd, i0_2.d(value))
    }

    override fun onTaskDoAction() {
        Job.f(target as Job)
    }

    override fun then(task: Task<Any?>): Any? {
        target as ue.o_2
        // getResult rethrows an IOException from the task, and a null bundle is treated as the
        // service being unavailable.
        val taskResult: BaseBundle =
            task.getResult(IOException::class.java) as Bundle?
                ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // Lookup order is registration_id, then unregistered, and the first value present is
        // returned. Example: a bundle holding only error=RST throws INSTANCE_ID_RESET, while
        // error=TIMEOUT throws IOException("TIMEOUT").
        var string: String? = taskResult.getString("registration_id")
        if (string == null) {
            string = taskResult.getString("unregistered")
            if (string == null) {
                val error = taskResult.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // When none of the three keys is present, the whole bundle is logged with a stack
                // trace and the call fails as SERVICE_NOT_AVAILABLE.
                Log.w("FirebaseMessaging", "Unexpected response: $taskResult", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }
}
