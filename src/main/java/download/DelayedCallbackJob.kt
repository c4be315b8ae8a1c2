/*
 * Waits 2.5 seconds, then invokes the download completion callback if set.
 */
package download

import kotlinx.coroutines.delay

internal suspend fun runDelayedCallback() {
    delay(2500)
    Download.onComplete?.invoke()
}
