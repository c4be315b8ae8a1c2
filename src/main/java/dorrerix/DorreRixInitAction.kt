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
        delay(2000)
        AudioDataManager.previousAudioLiveData.asFlow().collectFlow { list ->
            if (list.isNullOrEmpty()) return@collectFlow
            // A running scan drops this emission rather than queuing it, so its list is only
            // picked up by a later emission.
            if (AudioIdMapCache.scanJob?.isActive == true) return@collectFlow
            if (NetworkMonitor.isNetworkAvailable()) {
                val shouldRebuild = AudioIdMapCache.shouldRebuild()
                if (!shouldRebuild) {
                    // Only songs inserted after the last fix request time are queued; older ones
                    // are left alone.
                    val newList = list.filter { it.insertTime > AppPrefs.getDorreRixRequestTime() }
                    if (newList.isNotEmpty()) {
                        if (AudioIdMapCache.newSongs == null) AudioIdMapCache.newSongs = CopyOnWriteArrayList()
                        AudioIdMapCache.newSongs!!.addAll(newList)
                    }
                }
                // This may hold songs queued by earlier emissions, so a match job can start even
                // when this emission added none.
                val newList = AudioIdMapCache.newSongs
                if (shouldRebuild || !newList.isNullOrEmpty()) {
                    AudioIdMapCache.scanJob?.cancel()
                    AudioIdMapCache.scanJob = AppScopes.scope.launch(AppScopes.dispatcher) {
                        SongMatchJob(
                            list,
                            false,
                            !shouldRebuild
                        )
                    }
                }
                if (AppPrefs.getShowDorreRixNoNetworkTips()) {
                    AppPrefs.setShowDorreRixNoNetworkTips(false)
                }
            } else if (AppPrefs.getShowDorreRixNoNetworkTips()) {
                // The flag is cleared before the tip is shown, so it shows at most once until the
                // flag is set again.
                AppPrefs.setShowDorreRixNoNetworkTips(false)
                // Show the no-network tip, then reset the status after 5 seconds
                withContext(Dispatchers.Main) {
                    PlayerUiState.roomList.value =
                        DorreRixStatusData(status = 2, dorreRixCount = 3)
                }
                AnalyticsEvents.sendEvent("nonet_win_show")
                // This scope is not tied to the collector, so the status resets to 0 after 5
                // seconds even if collection stops.
                MainScope().launch {
                    delay(5000)
                    withContext(Dispatchers.Main) {
                        PlayerUiState.roomList.value =
                            DorreRixStatusData(status = 0, dorreRixCount = 3)
                    }
                }
            }
        }
    }
}
