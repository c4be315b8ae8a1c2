/*
 * Names each thread with the prefix plus a counter that starts at 1, so prefix "ad-" gives ad-1,
 * then ad-2.
 */
package app.ads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(val namePrefix: String) : ThreadFactory {
    val threadNumber = AtomicInteger(1)
    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, namePrefix + threadNumber.getAndIncrement())
    }
}
