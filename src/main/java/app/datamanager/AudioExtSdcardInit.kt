/*
 * Waits 500 ms, then starts a full audio refresh through AudioDataManager.
 */
package app.datamanager

import kotlinx.coroutines.delay

internal class AudioExtSdcardInit {
    suspend fun run() {
        delay(500L)
        AudioDataManager.asyncRefreshAllAudio("audio_ext_sdcard")
    }
}
