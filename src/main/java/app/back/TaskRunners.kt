package app.back

import threading.ThreadUtils

/**
 * The thread helpers that callers reach through TaskRunner's companion. (TaskRunner itself is R8's
 * merge of library callbacks of Vungle, InMobi, Kochava, HyBid and Chartboost internals and stays
 * out of the build.)
 */
object TaskRunners {
    /** Runs the task on the main thread, later. */
    @JvmStatic
    fun post(task: Runnable) = ThreadUtils.post(task)

    /** Runs the task on the thread of that type: 1 the background pool, else the main thread. */
    @JvmStatic
    fun post(threadType: Int, task: Runnable) = ThreadUtils.runDelayed(threadType, task, 0L)

    @JvmStatic
    fun task(block: () -> Unit) = ThreadUtils.post(Runnable(block))

    @JvmStatic
    fun runOnBackgroundThread(block: () -> Unit) = ThreadUtils.execute(Runnable(block))
}
