/*
 * Applies a new listen-together status code to the player view model. It first handles leaving the
 * mode, which can show the exit dialog and reset sync progress. It then stores the status in
 * viewState and consumes pending preference flags by dispatching actions. Finally it sets the
 * report source.
 */
package com.raldanor.musicplayer.ui.music.play

import ai.DalleZoManager
import cg.DalleZoSync
import kg.SleepTimer
import rf.DalleZoRepository
import app.util.AnalyticsEvents as Analytics
import zf.EqualizerSettings

/**
 * 一起听状态收集器
 */
internal suspend fun DalleZoStateCollector(model: MusicPlayViewModel, type: Int) {
    // When the type is 0 and playStatus is 2, the exit dialog and its impression event fire only
    // if DalleZoManager.hasShowExitDialog is false. Sync progress is reset to the current
    // logVolume either way.
    if (type == 0 && model.viewState.playStatus == 2) {
        if (!DalleZoManager.hasShowExitDialog) {
            DalleZoRepository.showExitDialog(true)
            Analytics.event("friend_exit_win", "act" to "imp")
        }
        val progress = EqualizerSettings.logVolume
        DalleZoSync.resetProgressInfo(progress)
    }
    model.viewState = model.viewState.copy(dalleZoStatus = type)

    // Type 2 pins sync progress at 1f and switches off any running sleep countdown.
    if (type == 2) {
        DalleZoSync.resetProgressInfo(1f)

        if (SleepTimer.isCountdownEnabled()) {
            SleepTimer.setEnable(false)
        }
    }
    // Any nonzero type, including a negative one, consumes at most one preference. When both are
    // set, dalleZoPref wins over isSyncing.
    if (type != 0) {
        if (EqualizerSettings.dalleZoPref) {
            EqualizerSettings.dalleZoPref = false
            model.dispatchAction(MusicPlayAction.DalleZoChanged(false))
            model.dispatchAction(MusicPlayAction.ShowDalleZo(true))
        } else if (EqualizerSettings.isSyncing()) {
            model.dispatchAction(MusicPlayAction.DalleZoStart(true))
            EqualizerSettings.pendingSyncPref = false
        }
    }
    // pendingEndPref is cleared before DalleZoEnd is dispatched, so one set flag yields one end
    // action.
    if (type >= 1) {
        if (EqualizerSettings.pendingEndPref) {
            EqualizerSettings.pendingEndPref = false
            model.dispatchAction(MusicPlayAction.DalleZoEnd(true))
        }
    }
    model.reportFrom = if (type == 0) null else "listen_together"
}
