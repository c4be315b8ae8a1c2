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
