/*
 * Watches the previous-audio list and decides when to start a SongMatchJob, keeping one job handle
 * in DorreRixLogic.syncJob. While the network is up, it either rebuilds fully or adds newly
 * inserted songs to DorreRixLogic.pendingSongs. When offline, it shows a no-network status once
 * and resets it later.
 */
package dorrerix

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import app.dallezo.AppPrefs
import app.ui.widget.DorreRixStatusData
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class DorreRixInitAction {

    suspend fun run() {
        // Collection starts two seconds after the call, and run then suspends for as long as the
        // LiveData flow is collected.
        delay(2000)
        AudioDataManager.previousAudioLiveData.asFlow().collect { list ->
            if (list.isNullOrEmpty()) return@collect
            // An emission that arrives while a job is still running is skipped entirely, and its
            // new songs are not queued.
            if (DorreRixLogic.syncJob?.isActive == true) return@collect
            if (NetworkMonitor.isNetworkAvailable()) {
                // The result of isFixDue both skips the incremental queueing and sets the last job
                // argument to false.
                val shouldRebuild = DorreRixLogic.isFixDue()
                if (!shouldRebuild) {
                    // The comparison is strict: with a stored request time of 1000, a song
                    // inserted at 1000 is left out and one at 1001 is queued.
                    val newList = list.filter { it.insertTime > AppPrefs.getDorreRixRequestTime() }
                    if (newList.isNotEmpty()) {
                        if (DorreRixLogic.pendingSongs == null) DorreRixLogic.pendingSongs = CopyOnWriteArrayList()
                        DorreRixLogic.pendingSongs!!.addAll(newList)
                    }
                }
                // The pending list can still hold songs from earlier emissions, so a job can start
                // even when this emission added nothing.
                val newList = DorreRixLogic.pendingSongs
                if (shouldRebuild || !newList.isNullOrEmpty()) {
                    DorreRixLogic.syncJob?.cancel()
                    DorreRixLogic.syncJob = AppScopes.scope.launch(AppScopes.backgroundDispatcher) {
                        SongMatchJob(
                            list,
                            false,
                            !shouldRebuild
                        )(this)
                    }
                }
                // Once the network is available, the no-network tip flag is cleared, so the tip is
                // not shown later.
                if (AppPrefs.getShowDorreRixNoNetworkTips()) {
                    AppPrefs.setShowDorreRixNoNetworkTips(false)
                }
            } else if (AppPrefs.getShowDorreRixNoNetworkTips()) {
                // Clearing the flag first means the tip shows only once until something sets the
                // flag again.
                AppPrefs.setShowDorreRixNoNetworkTips(false)
                // Show the no-network tip, then reset the status after 5 seconds
                withContext(Dispatchers.Main) {
                    PlayerUiState.roomList.value =
                        DorreRixStatusData(0f, 3, 2)
                }
                AnalyticsEvents.sendEvent("nonet_win_show")
                // The reset runs in its own coroutine, so the five-second wait does not hold up
                // later emissions.
                MainScope().launch {
                    delay(5000)
                    withContext(Dispatchers.Main) {
                        PlayerUiState.roomList.value =
                            DorreRixStatusData(0f, 3, 0)
                    }
                }
            }
        }
    }
}
