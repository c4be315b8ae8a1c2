package music.init

import ads2.AdManager
import app.compose.logDebug
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import app.util.AppScopes
import app.util.BoolListener
import billing.BillingManager
import com.raldanor.musicplayer.fcm.AppFirebaseMessagingService
import config.ConfigHolder
import consent.ConsentManager
import dorrerix.DynamicFeatureManager
import dorrerix.DorreRixLogic
import dorrerix.SongMatchJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkChangeHandler : BoolListener {

    override fun onValueChanged(isConnected: Boolean) {
        "net change $isConnected".logDebug("app")
        if (isConnected) {
            // Runs only on connect and off the caller's thread; a lost connection triggers
            // nothing.
            AppScopes.getScope().launch(Dispatchers.IO) {
                BillingManager.queryPurchases()
                ConfigHolder.realConfig.sync("\$1", null, null)
                // Ads are initialised at most once, and only after consent allows requesting them.
                if (!AdManager.isInitStarted && ConsentManager.canRequestAds()) {
                    AdManager.performInit()
                }
                AdManager.preloadAds(true)
                AppFirebaseMessagingService.reportFcm()
                val songList = AudioDataManager.getPreviousAudioLiveData().value
                // True only when earlier songs exist, a fix is due and no sync job is running.
                val isSongFixing = !songList.isNullOrEmpty() && DorreRixLogic.isFixDue() && DorreRixLogic.syncJob?.isActive != true
                // Restart the matching job when it is due or when songs are still pending
                if (isSongFixing || !DorreRixLogic.pendingSongs.isNullOrEmpty()) {
                    // The room list status is reset to 0 before the job restarts.
                    val roomList = PlayerUiState.getRoomList().copy(status = 0)
                    PlayerUiState.roomListState.value = roomList
                    // Any earlier job is cancelled so only one matching job runs at a time.
                    DorreRixLogic.syncJob?.cancel()
                    DorreRixLogic.syncJob = AppScopes.getScope().launch(AppScopes.getDispatcher()) {
                        // A null song list becomes empty; the last flag is true when only pending
                        // songs started the job.
                        SongMatchJob(songList ?: emptyList(), true, !isSongFixing)
                    }
                }
                DynamicFeatureManager.downloadKernelIfMissing("net_change")
            }
        }
    }
}
