/*
 * Creates the upload pool's non-daemon threads. Names count pools across every factory and threads
 * within one factory, both from 1, so the second thread of the first factory is
 * "Upload-1-thread-2".
 */
package app.room

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class UploadThreadFactory : ThreadFactory {
    private val group: ThreadGroup
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String

    init {
        val s = System.getSecurityManager()
        // Uses the security manager's group when one is installed, otherwise the creating thread's
        // group.
        group = s?.threadGroup ?: Thread.currentThread().threadGroup
        namePrefix = "Upload-" + poolNumber.getAndIncrement() + "-thread-"
    }

    override fun newThread(r: Runnable): Thread {
        val threadName = namePrefix + threadNumber.getAndIncrement()
        val thread = UploadThread(
            group, r, threadName
        )
        // A new thread inherits daemon status and priority from its creator, so both are reset
        // here.
        if (thread.isDaemon) thread.isDaemon = false
        if (thread.priority != Thread.NORM_PRIORITY) thread.priority = Thread.NORM_PRIORITY
        return thread
    }

    class UploadThread(group: ThreadGroup, r: Runnable, threadName: String) :
        Thread(group, r, threadName, 0) {
        override fun run() {
            // one step more favorable than background priority
            Process.setThreadPriority(9)
            super.run()
        }
    }

    companion object {
        private val poolNumber = AtomicInteger(1)
    }
}
