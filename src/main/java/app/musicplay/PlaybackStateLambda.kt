/*
 * Runs in a fixed order: restore volume when leaving state 2, record the code under the holder's
 * lock, request one-shot tips and dialogs, then set the source.
 */
package app.musicplay

import app.intent2.PlayerUiState
import app.dallezo.DalleZoManager
import app.music.MusicPreferences
import app.player.PlaybackHelper
import app.playback.SleepTimer
import app.util.AnalyticsEvents

/**
 * Applies a listen-together state change to the player state and shows the pending tips.
 */
internal suspend fun MusicPlayViewModel.handlePlaybackState(state: Int) {
    // Only a move from 2 to 0 enters here, because playerState is read before the write below and
    // still holds the old code.
    if (state == 0 && playerState.dalleZoState == 2) {
        if (!DalleZoManager.isSyncing) {
            PlayerUiState.isSearching.value = true
            AnalyticsEvents.logEvent2("friend_exit_win", "act" to "imp")
        }

        // Back to full volume, the player's level outside listen together (state 2 sets it too).
        val currentTargetVolume = 1f
        PlaybackHelper.setVolume(currentTargetVolume)
    }

    // Locked on the same holder that updatePlayInfo locks, so neither copy-and-write overwrites
    // the other.
    synchronized(playerStateHolder) {
        playerStateHolder.value =
            playerState.copy(dalleZoState = state)
    }

    if (state == 2) {
        PlaybackHelper.setVolume(1f)
        if (SleepTimer.isSleeping()) {
            SleepTimer.stopSleep(false)
        }
    }

    // Each preference flag is cleared once used, so each tip is requested at most once; interact
    // tips win over new-picks tips.
    if (state != 0) {
        if (MusicPreferences.showDalleZoInteractTips) {
            MusicPreferences.showDalleZoInteractTips = false
            handleAction(UiRequest.ShowDalleZoEntranceTips())
            handleAction(UiRequest.ShowDalleZoInteractTips(true))
        } else if (MusicPreferences.showLtNewMusicPicksTips) {
            handleAction(UiRequest.ShowNewMusicPicksTips(true))
            MusicPreferences.showLtNewMusicPicksTips = false
        }
    }
    if (state >= 1) {
        if (MusicPreferences.showDalleZoSyncPlayDialog) {
            MusicPreferences.showDalleZoSyncPlayDialog = false
            handleAction(UiRequest.ShowDalleZoSyncPlayDialog(true))
        }
    }

    // For example, state 2 sets listen_together and state 0 clears it to null.
    source = if (state == 0) null else "listen_together"
}
