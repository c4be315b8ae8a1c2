/*
 * Sends a play-info request every five seconds until cancelled. On every twelfth send, about once
 * a minute, and only while the network is available, it reruns the room check off the main thread
 * and exits the room when the check fails.
 */
package app.dallezo

import app.util.NetworkMonitor
import app.ws.DirectMessage
import app.ws.WsController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class RepeatSyncCoroutine {

    suspend operator fun invoke() {
        var index = 1
        var count = 0
        val max = Integer.MAX_VALUE
        while (count < max) {
            delay(5000)
            WsController.send(DirectMessage.FETCH_PLAY_INFO, "")
            if (NetworkMonitor.isNetworkAvailable() && index % 12 == 0) {
                if (!withContext(Dispatchers.IO) { DalleZoManager.PrefStore() }) {
                    DalleZoManager.exitRoom(2)
                }
            }
            index++
            count++
        }
    }
}
