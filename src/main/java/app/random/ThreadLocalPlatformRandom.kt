/*
 * Supplies a platform random backed by the calling thread's ThreadLocalRandom, fetching the
 * current instance on every call rather than holding one.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class ThreadLocalPlatformRandom : AbstractPlatformRandom() {
    override fun f(): Random =
        ThreadLocalRandom.current()
    override fun c(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)
    override fun e(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
