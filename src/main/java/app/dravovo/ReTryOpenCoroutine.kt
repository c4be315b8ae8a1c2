/*
 * Waits 100 ms, tears down and reopens the visualizer, then counts the retry.
 */
package app.dravovo

import kotlinx.coroutines.delay

object ReTryOpenCoroutine {
    suspend fun run() {
        delay(100)
        DravoVoController.destroy()
        DravoVoController.openVisualizer(fromForeground = true)
        DravoVoController.retryCount++
    }

}
