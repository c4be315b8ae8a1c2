/*
 * Queries audio data again only for LiveData that has active observers: the largest audio list is
 * computed on the Default dispatcher, while the audio space query runs in the caller's context.
 */
package app.datamanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveDataNotifier {
    suspend fun run() {
        val audioListLiveData = AudioDataManager.getAudioListLiveData().value
        if (audioListLiveData.hasActiveObservers()) {
            val audioList = withContext(Dispatchers.Default) {
                QueryLargestAudioList().run()
            }
            audioListLiveData.value = audioList
        }

        val audioSpaceLiveData = AudioDataManager.getAudioSpaceLiveData().value
        if (audioSpaceLiveData.hasActiveObservers()) {
            audioSpaceLiveData.value = AudioDataManager.queryAudioSpace()
        }
    }
}
