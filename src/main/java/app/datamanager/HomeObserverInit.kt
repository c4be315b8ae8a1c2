/*
 * Waits 2.5 seconds, then starts a full audio refresh through AudioDataManager.
 */
package app.datamanager

import kotlinx.coroutines.delay

internal class HomeObserverInit {
    suspend fun run() {
        delay(2500L)

        AudioDataManager.asyncRefreshAllAudio("home_audio_observer")
    }
}
