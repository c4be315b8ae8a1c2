/*
 * Forwards many callback interfaces to the object given as target, casting it in each method. Only
 * invoke branches on kind: kinds 3 and 4 hand values from target to a player listener, and other
 * kinds report restored DRM keys to the receiver. Beyond plain forwarding, onFailure turns a
 * split-install failure into an error code for the installer's listener, and onSuccess may start a
 * messaging sync. then reports whether a Crashlytics report was enqueued and deletes its file, and
 * a adds an item to a holder under its lock.
 */
package app.callback

import android.util.Log
import android.view.View

import app.ads.k2_2

import com.applovin.impl.e0_2
import com.applovin.impl.p1_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.firebase.messaging.FirebaseMessaging
import com.kochava.core.job.job.internal.Job
import com.kochava.core.task.action.internal.TaskActionListener

import java.io.File

import kotlin.jvm.internal.l_2

import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs
import net.pubnative.lite.sdk.rewarded.activity.HyBidRewardedActivity
import net.pubnative.lite.sdk.views.CloseableContainer

import app.compose.g1_2

import ud.n0_2

import app.messaging.f0_2

import v9.g0_2

// One callback object shared by several interfaces; [kind] selects the behaviour of invoke().
public class TaskCompletionCallback(val target: Any?, val kind: Int) : o_2, e0_2.c_2, s9.a_2.a_3, mb.o_2.a_2, td.b_2, Continuation<Any?, Any?>, OnSuccessListener<Any?>, TaskActionListener, OnUserEarnedRewardListener, OnFailureListener, OnDatabaseResetListener, CloseableContainer.OnCloseListener  {
    override fun a(view: View) {
        p1_2.j(target as p1_2, view)
    }

    /**
     * Returns null after calling target's i.d, so callers only learn that the call finished.
     */
    override fun execute(): Any? {
        (target as q9.l_2).i.d()
        return null
    }

    override fun g(d: Double): Double {
        val params = target as b0_2
        return k_2.b(params, d)
    }

    override fun invoke(receiver: Any?) {
        when (kind) {
            3 -> {
                val state = target as g0_2
                val listener = receiver as com.google.android.exoplayer2.Player.Listener
                listener.M(state.f)
            }

            4 -> {
                val cues = target as com.google.android.exoplayer2.text.CueGroup
                val listener = receiver as com.google.android.exoplayer2.Player.Listener
                listener.t(cues)
            }

            else -> {
                (receiver as w9.b_2).onDrmKeysRestored()
            }
        }
    }

    override fun onClose() {
        (target as HyBidRewardedActivity).closeButtonClicked()
    }

    override fun onDatabaseReset() {
        (target as SessionImpressionPrefs).nukePrefs()
    }

    override fun onFailure(e: Exception) {
        val installer = target as sk.d_2
        val splitException = e as? SplitInstallException
        // Failures that are not SplitInstallException map to -100. For example, a plain
        // IOException gives code -100, and the listener receives the text from sk.d_2.a(-100).
        val errorCode = splitException?.errorCode ?: -100

        g1_2.x("install fail, ${e.message}","game")
        if (ak.i_2.a_5.o()){
            e.printStackTrace()
        }

        // The installer's h flag is cleared before notifying, and the notification is skipped when
        // c is null.
        installer.h = false
        installer.c?.c(errorCode, sk.d_2.a(errorCode))
    }

    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        val subscriber = result as f0_2
        // A sync starts only when e() is true and h.a() returns a value. g is read under the
        // subscriber's monitor, and h(0L) is called only when g is false.
        if (messaging.e() && subscriber.h.a() != null) {
            val syncing = synchronized(subscriber) { subscriber.g }
            if (!syncing) {
                subscriber.h(0L)
            }
        }
    }

    override fun onTaskDoAction() {
        Job.a(target as Job)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val rewardAd = target as sh.a_2
        k2_2.l("AdmobRewardInterstitial", "onUserEarnedReward: ")
        // Only records that a reward was earned by setting d; the amount and type of the
        // RewardItem are ignored.
        rewardAd.d = true
    }

    override fun then(task: Task<Any?>): Any? {
        target as n0_2
        val enqueued: Boolean
        // On success the report file is deleted after enqueueing, and a failed delete is logged
        // but still returns true. A failed task returns false and leaves the file in place.
        if (task.isSuccessful) {
            val result = task.result as ud.v_2
            l_2.a.h("Crashlytics report successfully enqueued to DataTransport: " + result.c())
            val file: File = result.b()
            if (file.delete()) {
                l_2.a.h("Deleted report file: " + file.path)
            } else {
                l_2.a.r("Crashlytics could not delete report file: " + file.path, null as Throwable?)
            }
            enqueued = true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            enqueued = false
        }
        return enqueued
    }

    override fun a(item: td.a_2) {
        val holder = target as qd.a_2
        // Runs under the holder's lock. While holder.b is a td.c_2, the item is also kept in
        // holder.c; in every case it is passed to holder.b.
        synchronized(holder) {
            if (holder.b is td.c_2) {
                holder.c.add(item)
            }
            holder.b.a(item)
        }
    }
}
