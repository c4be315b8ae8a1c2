/*
 * Reacts to connectivity changes. On reconnect it refreshes purchases, remote config, ads and the
 * push token, and restarts song matching if work is due. All of this runs on the IO dispatcher in
 * the app scope, and a disconnect only logs. DorreRixLogic.syncJob is shared state: the previous
 * job is cancelled before a new one is stored.
 */
package music.init

import ads2.AdManager
import app.compose.logDebug
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import app.util.AppScopes
import app.util.BoolListener
import app.ui.widget.DorreRixStatusData
import billing.BillingManager
import com.raldanor.musicplayer.fcm.AppFirebaseMessagingService
import app.dallezo.AppPrefs
import app.remoteconfig.RcManager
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
            AppScopes.getScope().launch(Dispatchers.IO) {
                BillingManager.queryPurchases()
                RcManager.realConfig.call("\$1", null, null)
                // Ads are initialized only when not already started and consent allows requests,
                // while preloading below runs either way.
                if (!AdManager.initStarted && ConsentManager.canRequestAds()) {
                    AdManager.performInit()
                }
                AdManager.preloadAds(true)
                // sendToken with the stored token changes no flag and goes straight to the report.
                AppFirebaseMessagingService.sendToken(AppPrefs.fcmToken)
                val songList = AudioDataManager.getPreviousAudioLiveData().value
                // Fixing applies when previous audio exists, a fix is due and no sync job is
                // active. A null job counts as inactive.
                val isSongFixing = !songList.isNullOrEmpty() && DorreRixLogic.isFixDue() && DorreRixLogic.syncJob?.isActive != true
                // Restart the matching job when it is due or when songs are still pending
                if (isSongFixing || !DorreRixLogic.pendingSongs.isNullOrEmpty()) {
                    // The room status shown to the UI is updated before the job starts.
                    val roomList = DorreRixStatusData.`copy$default`(PlayerUiState.getRoomList(), 0f, 0, 0, 3)
                    PlayerUiState.roomList.value = roomList
                    DorreRixLogic.syncJob?.cancel()
                    DorreRixLogic.syncJob = AppScopes.getScope().launch(AppScopes.backgroundDispatcher) {
                        // songList can be null only when pending songs alone triggered the
                        // restart, so the job then gets an empty list. The last flag is true when
                        // not fixing.
                        SongMatchJob(songList ?: emptyList(), true, !isSongFixing)
                    }
                }
                // This runs on every reconnect after the song checks, tagged "net_change".
                DynamicFeatureManager.downloadKernelIfMissing("net_change")
            }
        }
    }
}
