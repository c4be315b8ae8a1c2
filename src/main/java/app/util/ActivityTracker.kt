/*
 * Keeps a process-wide record of the app's activities by acting as lifecycle callbacks. Created
 * activities are appended to a list whose last entry counts as the top, and destroyed ones are
 * removed. Start and stop events keep a count of started activities. The tracker flow becomes 1
 * when that count rises to one and 0 when it falls to zero, which gives a foreground/background
 * signal. Start, resume and destroy events are also passed by activity class name to an optional
 * listener, and the last resumed activity is held by soft reference.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * 跟踪所有的activity.
     */
    @JvmStatic
    val activityStack = LinkedList<Activity>()

    /**
     * 当前最上层activity
     */
    @JvmStatic
    val currentActivity: Activity?
        get() = activityStack.lastOrNull()

    /** The topmost activity, held weakly, for callers that keep a reference. */
    val currentActivityRef: WeakReference<Activity>?
        get() = currentActivity?.let { WeakReference(it) }

    /**
     * Wrapped in a Lazy so the flow is only created when tracker, whose delegate reads it, is
     * first used.
     */
    private val trackerLazy = lazy {
        MutableStateFlow(-1)
    }

    /**
     * -1 until the first start, then 1 in the foreground and 0 in the background.
     */
    val tracker: MutableStateFlow<Int> by trackerLazy

    /**
     * 有多少个activity正在展示.
     * 可以用来判断app进入前台/后台
     */
    private var startedCount = 0

    var resumedActivity: SoftReference<Activity>? = null
        get() {
            return field
        }
        private set

    var pausedActivity: SoftReference<Activity>? = null
        get() {
            return field
        }

    @JvmStatic
    fun isForeground(): Boolean = startedCount > 0

    var activityRef: WeakReference<Activity>? = null

    @JvmStatic
    var listener: ResponseDecryptor? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The list is changed under the class lock, and the contains check stops a repeated create
        // callback for the same instance from adding a duplicate.
        synchronized(ActivityTracker::class.java) {
            if (!activityStack.contains(activity)) {
                activityStack.add(activity)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        listener?.clear(activity::class.java.name)

        // Example: going from activity A to B starts B before A is stopped, so the count runs 1,
        // 2, 1 and no background value is emitted in between.
        startedCount++
        if (startedCount == 1) {
            tracker.value = 1
        }
    }

    override fun onActivityResumed(activity: Activity) {
        listener?.onActivityResume(activity::class.java.name)

        // The previous soft reference is cleared first, so anyone still holding that reference
        // object no longer reaches the old activity.
        resumedActivity?.let {
            it.clear()
        }
        resumedActivity = SoftReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivity?.let {
            it.clear()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            tracker.value = 0
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        listener?.onActivityDestroy(activity::class.java.name)

        // The emptiness check happens outside the lock; removing an activity that is not in the
        // list leaves the list unchanged.
        if (activityStack.isNotEmpty()) {
            synchronized(ActivityTracker::class.java) {
                activityStack.remove(activity)
            }
        }
    }
}

/**
 * Sets the tracked state to the given value, as MainActivity does when it is created.
 */
fun MutableStateFlow<Int>.update(value: Int) {
    // A StateFlow emits to collectors only when the new value differs from the current one, so
    // writing the same value twice notifies once.
    this.value = value
}
