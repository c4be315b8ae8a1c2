package fcm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

private suspend fun <T> runTimeOut(block: suspend CoroutineScope.() -> T?): T? {
    return withTimeout(10000L) {
        try {
            block()
        } catch (e: Throwable) {
            null
        }
    }
}

/**
 * Runs the block to its end on the calling thread, within the ten-second limit; a failure or a
 * timeout gives null.
 */
fun <T> blockingCall(block: suspend CoroutineScope.() -> T?): T? =
    runCatching { kotlinx.coroutines.runBlocking { runTimeOut(block) } }.getOrNull()
