/*
 * Polls a download every 1.5 seconds by reading the video asset's file length. It stops once that
 * length equals f.e, or once the growth since f.f, divided by f.e, exceeds f.b. Otherwise it
 * relaunches itself in a new scope built on f.c and keeps that job in f.g.
 */
package app.ads

import com.chartboost.sdk.impl.f0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BufferDownloadCheck(private val f: f0_2) {
    suspend fun run() {
        delay(1500)
        val downloadSize =
            (f.d.value as VideoAsset?)?.file?.length() ?: 0L

        val job = f.a

        if (downloadSize == f.e) { // Download complete
            f.f = 0L
            // When this call is itself running inside the job held in f.g, cancelling it only
            // marks this coroutine cancelled, and the following non-suspending steps still run.
            f.g?.cancel()
            f.g = null
            job.b()
            return
        }

        // For example, 600 bytes on disk with f.f at 200 and f.e at 1000 gives (600 - 200) / 1000
        // = 0.4.
        val compared = (downloadSize - f.f) / f.e.toFloat()
        if (compared > f.b) { // Buffered fraction above threshold
            f.f = 0L
            f.g?.cancel()
            f.g = null
            job.b()
            return
        }

        f.g = CoroutineScope(f.c).launch {
            this@BufferDownloadCheck.run()
        }
    }
}
