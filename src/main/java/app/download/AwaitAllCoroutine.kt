/*
 * Runs start() on every DownloadThread concurrently as async children of the receiver scope and
 * waits for all of them. Returns false if any task returned false; an empty list returns true.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.awaitAllTasks(downloadTasks: List<DownloadThread>): Boolean {
    var downloadSuccess = true

    awaitAll(*downloadTasks.map {
        async {
            val taskSuccess = it.start()
            return@async taskSuccess
        }
    }.toTypedArray())
        .forEach {
            if (it == false) {
                downloadSuccess = false
            }
        }

    return downloadSuccess
}
