/*
 * Logs each scan state with the current audio count; the room-tab switch is guarded by the model
 * flag, which is set before the callback runs.
 */
package com.raldanor.musicplayer.ui.music

import datamanager.AudioDataManager
import app.util4.AppUtils
import home.HomeTabState
import media.RefreshState

/**
 * 媒体扫描状态变更处理：打日志、首次无音频时切房间并通知
 */
internal class ScanStateHandler(private val model: MusicListViewModel) {

    suspend operator fun invoke(scanState: RefreshState) {
        AppUtils.log("media_state", "$scanState ${AudioDataManager.audioListState().value?.size}")
        if (!model.hasSwitchToRoomTab && scanState == RefreshState.ALL_DONE) {
            val allList = AudioDataManager.audioListState().value
            // A null list does not trigger the switch; only a non-null empty list after ALL_DONE
            // does.
            if (allList != null && allList.isEmpty()) {
                model.hasSwitchToRoomTab = true
                model.onFirstScanNoAudio?.invoke()
                HomeTabState.setSwitchedToRoom(true)
            }
        }
    }
}
