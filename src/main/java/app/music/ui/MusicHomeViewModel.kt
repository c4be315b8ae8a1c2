/*
 * Starts two delayed jobs when the home view model is created. One prepares playback if a current
 * play info already exists. The other decides whether to open the app-rating dialog. The three
 * config objects are built lazily on first use: the rating job reads trialStateLazy, and
 * musicState exposes musicStateLazy. The rating decision rests on stored prefs: the rating step,
 * the last dialog time, the show state and the install time.
 */
package app.music.ui

import app.config.HomeOperateAdConfig
import app.config.HomeUiConfig
import app.config.StartAppScoreConfig
import app.dialog.setStartAppScoreDialogVisible
import app.dallezo.AppPrefs
import app.music.MusicController
import app.music.MusicPreferences
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import app.util.SettingsStore
import app.time.TimeUtils
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicHomeViewModel : ViewModel() {
    companion object {
        const val enterAppSource = "enter_app"
        /**
         * Home tabs, identified (like the tab list of HomePageKt) by their title's string id.
         */
        const val TAB_ALL_SONGS = 2131952866
        const val TAB_ALL_SONG = TAB_ALL_SONGS
        const val TAB_DISCOVER = 2131952043
        const val TAB_RECOMMEND = TAB_DISCOVER
        const val TAB_PLAYLIST = 2131952567
        const val TAB_FOLDER = 2131952041
        const val TAB_ALBUMS = 2131951667
        const val TAB_ALBUM = TAB_ALBUMS
        const val TAB_ARTISTS = 2131951709
        const val TAB_ARTIST = TAB_ARTISTS
        const val TAB_ROOM = 2131952763
        val isSplashVisible = mutableStateOf(false)
        val trialDialogTitleRes = 2131952043
        val trialDialogMessageRes = 2131952866
        val noNetworkTextRes = 2131952567
        val privacyTitleRes = 2131953136
        val emptyFolderRes = 2131952041
        val cancelRes = 2131951667
        val confirmRes = 2131951709
        val rateMessageRes = 2131952763
    }

    val trialStateLazy = lazy { StartAppScoreConfig() }
    val musicStateLazy = lazy { HomeOperateAdConfig() }
    val homeStateLazy = lazy { HomeUiConfig() }
    val isLoading = mutableStateOf(false)
    val musicState: HomeOperateAdConfig get() = musicStateLazy.value

    init {
        // This job runs on IO and first references ListeningRoomRepository. It then passes through
        // Main and waits 3 s before it checks the play info.
        viewModelScope.launch(Dispatchers.IO) {
            ListeningRoomRepository
            // passes once through the main dispatcher before the delayed check
            withContext(Dispatchers.Main) { }
            delay(3000L)
            if (MusicController.currentPlayInfo().value != null) {
                PlaybackHelper.preparePlayback()
            }
        }
        viewModelScope.launch {
            delay(4000L)
            // The rating job runs after 4 s. It needs the rating switch on, a rating step other
            // than 3, and isNewDay to be true for the last dialog time.
            if (trialStateLazy.value.switchEnabled && AppPrefs.getRatingScoreStep2() != 3 && TimeUtils.isNewDay(
                    MusicPreferences.getLastShowScoreDialogTime2()
                )
            ) {
                // Day counts become milliseconds through 86400000. For example, a firstDay of 3
                // needs more than 259200000 ms after versionInstallTime while the state is 0.
                val scoreState = AppPrefs.showStartAppScoreState
                // first prompt after the install delay, later prompts after the interval delay
                val shouldShow =
                    (scoreState == 0 && System.currentTimeMillis() > trialStateLazy.value.firstDay * 86400000L + SettingsStore.versionInstallTime) ||
                        (AppPrefs.showStartAppScoreState == 2 && System.currentTimeMillis() > trialStateLazy.value.intervalDay * 86400000L + AppPrefs.startAppScoreShowTime)
                if (shouldShow) {
                    // Both timestamps are set to now, so the next daily check and the next
                    // interval check start from this showing.
                    MusicPreferences.setLastShowScoreDialogTime2(System.currentTimeMillis())
                    AppPrefs.startAppScoreShowTime = System.currentTimeMillis()
                    setStartAppScoreDialogVisible(true)
                    // This records that the dialog was opened on app entry.
                    AnalyticsEvents.scoreDialogSource = enterAppSource
                }
            }
        }
    }
}
