/*
 * Collects each non-empty batch of newly added songs, adds it to DorreRixLogic.pendingSongs and,
 * unless a sync job is active or the network is down, launches a background job that requests
 * matches for that batch.
 */
package dorrerix

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import app.util.AppScopes
import app.util.NetworkMonitor
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

class DorreRixInitCoroutine {
    suspend fun invoke() {
        val songsFlow = AudioDataManager.newAddedAudioLiveData.asFlow()
        // collect suspends for as long as the LiveData-backed flow is collected, so invoke does
        // not return by itself.
        songsFlow.collect { list ->
            val songs = list ?: return@collect
            if (songs.isEmpty()) return@collect
            if (DorreRixLogic.pendingSongs == null) {
                DorreRixLogic.pendingSongs = CopyOnWriteArrayList()
            }
            DorreRixLogic.pendingSongs!!.addAll(songs)
            // a running sync job picks up the pending songs itself
            if (DorreRixLogic.syncJob?.isActive == true) return@collect
            if (!NetworkMonitor.isNetworkAvailable()) return@collect
            DorreRixLogic.syncJob?.cancel()
            DorreRixLogic.syncJob = AppScopes.getScope().launch(AppScopes.backgroundDispatcher) {
                DorreRixLogic.requestMatches(songs)
            }
        }
    }
}
