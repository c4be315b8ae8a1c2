/*
 * Applies one player status change to app state when run, using the status code and MusicPlayInfo
 * it was created with. Depending on the code, it records play or completion history and duration
 * corrections on background scopes and remembers the last played audio id. It also publishes the
 * track and status to the MusicClient flows and updates the playing flag and volume boost. Finally
 * it may stop the service, show a failure toast or restart playback.
 */
package notification

import app.compose.getLocalizedString
import datamanager.AudioDataManager
import app.datamanager.AudioDurationUpdater
import app.intent2.isSecondGroupId
import app.dallezo.AppPrefs
import app.dallezo.DalleZoManager
import app.dallezo.VolumeAdjustHelper
import app.music.MusicController
import app.music.MusicPreferences
import app.player.addAudioCompleteHistory
import app.player.addAudioHistoryInfo
import app.player.AudioPlayerManager
import app.player.PlaybackHelper
import app.util.AppScopes
import app.util.toast
import com.raldanor.musicplayer.MusicApplication
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicClient
import dorrerix.AddPlayHistoryJob
import dorrerix.PlayHistoryLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger2

class PlayerStatusTask(
    val service: MusicClient,
    val playerStatus: Int, val musicPlayInfo: MusicPlayInfo
) : Runnable {

    override fun run() {
        with(musicPlayInfo) {
            Logger2.log(
                "MusicClient", "onPlayerStatusChange $playerStatus ${
                    title
                }"
            )
            // Status 1: audio history is added only for items with a path that did not come from a
            // widget, while the play history job runs on every status-1 event.
            if (1 == playerStatus) {
                val path = path
                if (!path.isNullOrEmpty() && !isWidgetMusic) {
                    AppScopes.launcherIO.launch(Dispatchers.IO) {
                        addAudioHistoryInfo(musicPlayInfo)
                    }
                }
                val id = id
                val duration = duration
                // If the previous-audio list holds an entry with this id whose stored duration
                // differs from the player's, the stored value is corrected; a null list or no
                // match skips this.
                AudioDataManager.getPreviousAudioLiveData().value?.let { previousAudioInfo ->
                    val previousAudio = previousAudioInfo.find { it.audioId == id }
                    previousAudio?.let {
                        if (it.durationTime != duration) {
                            AppScopes.launcherIO.launch {
                                AudioDurationUpdater.run(id, duration)
                            }
                        }
                    }
                }
                PlayHistoryLogic.ioScope.launch(Dispatchers.IO) {
                    AddPlayHistoryJob(musicPlayInfo)
                }
            } else if (6 == playerStatus) {
                val path = path
                if (!path.isNullOrEmpty()) {
                    if (!MusicController.hasRoomInfo() && !isWidgetMusic) {
                        AppScopes.launcherIO.launch(Dispatchers.IO) {
                            addAudioCompleteHistory(musicPlayInfo)
                        }
                    }
                }
            }
            // For statuses 11, 1 and 12 the id is saved unless playback is room, widget or DalleZo
            // music or DalleZoManager is active, so those sources never replace the remembered
            // track.
            if (listOf(11, 1, 12).contains(playerStatus)) {
                if (!MusicController.hasRoomInfo() && !isWidgetMusic && !isDalleZoMusic && !DalleZoManager.isActive()) {
                    val musicInfo = this
                    MusicPreferences.lastPlayAudioId = musicInfo.id
                }
            }

            // Status 7 leaves both flows untouched; any other status publishes a copy of the info,
            // or null for an empty path, and then the status code.
            if (playerStatus != 7) {
                if (path.isEmpty()) {
                    service.playInfoFlow.update(null)
                } else {
                    service.playInfoFlow.update(musicPlayInfo.copy())
                }
                service.indexFlow.value = playerStatus
            }
            // Runs for every status, including 7, so the playing flag and volume boost follow each
            // change.
            val isPlaying = playerStatus.isSecondGroupId()
            AppPrefs.isPlayingMusic = isPlaying
            VolumeAdjustHelper.refreshBoostState(isPlaying)
            when (playerStatus) {
                5 -> {
                    // Status 5 stops the service through the application instance, which must
                    // already exist at this point.
                    service.stopMusicService(MusicApplication.instance!!)
                }
                9 -> {
                    // Status 9 shows the failure toast only for ordinary playback, not for room or
                    // widget items.
                    if (!isRoomMusic && !isWidgetMusic) {
                        toast(getLocalizedString(R.string.play_failed), true)
                    }
                }
                10 -> {
                    // Status 10 prepares the player before asking it to play, tagged with source
                    // "app".
                    PlaybackHelper.prepare()
                    AudioPlayerManager.instance.play(source = "app")
                }
            }
        }
    }
}
