/*
 * Runs a subclass's work against a weakly held target object, then moves that target's task
 * sequence forward on the main thread. run calls the abstract a, then b posts the companion a to
 * the main-looper Handler c. The companion a polls the head of the entry in A.b under the target's
 * hash code, hands the next task to A.c.execute, and removes the entry once it is empty. If
 * starting that next task throws OutOfMemoryError, the task's c drops its target's whole entry
 * instead.
 */
package com.inmobi.media

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

abstract class I1(obj: Any) : Runnable {
    val TAG: String = "I1"
    val c: Handler = Handler(Looper.getMainLooper())
    /**
     * Weak so the task does not keep its target alive; once the target is collected, get() returns
     * null and both c and the companion a do nothing.
     */
    val b: WeakReference<Any>

    init {
        b = WeakReference(obj)
    }

    fun b() {
        c.post { I1.a(this) }
    }

    open fun c() {
        n7_2.a(1.toByte(), TAG, "Could not execute runnable due to OutOfMemory.")
        val obj = b.get()
        obj?.let {
            val queues = A.b
            // Removes the whole entry for this target, so any tasks still waiting behind this one
            // are discarded too.
            queues.remove(it.hashCode())
            queues.size()
        }
    }

    override fun run() {
        a()
        b()
    }

    abstract fun a()

    companion object {
        // Removes the finished task from its target's queue and starts the next queued one.
        @JvmStatic
        fun a(task: I1) {
            val obj = task.b.get()
            if (obj != null) {
                val hashCode = obj.hashCode()
                try {
                    val queues = A.b
                    val queue = queues.get(hashCode)
                    if (queue != null) {
                        // Drops the head first, so the following peek sees the task queued after
                        // the one that just ran.
                        queue.poll()
                        val next = queue.peek()
                        if (queue.size > 0 && next != null) {
                            try {
                                A.c.execute(next)
                            } catch (e: OutOfMemoryError) {
                                next.c()
                            }
                        }
                        if (queue.size == 0) {
                            queues.remove(hashCode)
                        }
                    }
                } catch (e: Exception) {
                    val event = C5.a(e, "event")
                    Y5.d.a(event)
                }
            }
        }
    }
}
