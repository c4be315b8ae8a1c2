/*
 * Advances the saved loop mode, persists the queue, shows a toast naming the new mode and
 * publishes it through modeNotifier. When MusicController.skipCheck is set, an IO coroutine also
 * uploads each queued track's md5 and idx unless the mode is 2, and then broadcasts the mode over
 * WsController.
 */
package app.player

import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.dallezo.DalleZoManager
import app.music.MusicController
import app.music.MusicPreferences
import app.util.AppScopes
import app.util.toast
import app.ws.BroadcastMessage
import app.ws.WsController
import com.raldanor.musicplayer.utils.DalleZoUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun switchLoopModeTask() {
    // Cycles the loop mode 1 -> 2 -> 3 -> 1
    val nextLoopMode = when (PlayQueueManager.playMode) {
        1 -> 2
        2 -> 3
        else -> 1
    }
    MusicPreferences.loopMode = nextLoopMode
    // join waits for the save to finish before the mode is read for the toast and notifier. The
    // flag passed is true unless PlayQueueManager.playMode now reads 2.
    PlayQueueManager.instance.persistQueue(PlayQueueManager.playMode != 2).join()
    // Mode 2 shows repeat-one, 3 shows shuffle, and any other value shows repeat-all.
    val resId = when (PlaybackHelper.getPlayMode()) {
        2 -> R.string.lib_repeat_one
        3 -> R.string.lib_shuffle
        else -> R.string.lib_repeat_all
    }
    toast(getLocalizedString(resId), true)
    PlaybackHelper.modeNotifier.value = PlaybackHelper.getPlayMode()
    if (MusicController.skipCheck) {
        AppScopes.scope.launch(Dispatchers.IO) {
            if (PlaybackHelper.getPlayMode() != 2) {
                DalleZoManager.roomRepo.uploadChanges(
                    null,
                    null,
                    update = PlayQueueManager.instance.queue.map {
                        DalleZoUpdate(
                            md5 = it.md5,
                            idx = it.idx
                        )
                    }
                )
            }
            WsController.send(BroadcastMessage.UPDATE_PLAYLIST, PlaybackHelper.getPlayMode())
        }
    }
}
