/*
 * While playing, reports the position to the listener on the main thread once a second; the first
 * 200 ms delay gives playback time to start.
 */
package app.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun progressJob(simpleMusicPlayer: SimpleMusicPlayer) {
    delay(200)
    while (simpleMusicPlayer.isPlaying()) {
        withContext(Dispatchers.Main) {
            simpleMusicPlayer.listener?.onProgress(simpleMusicPlayer.getPlayer().getCurrentPosition().toLong())
        }
        delay(1000L)
    }
}
