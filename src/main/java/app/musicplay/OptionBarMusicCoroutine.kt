/*
 * For one track, marks online music in the room database on the IO dispatcher, then sends a
 * request keyed by the track id whose callback posts ClearMessageDraft(true) to the view model;
 * the request is sent for every track.
 */
package app.musicplay

import app.server.WebServerManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.cache.RoomMusicDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OptionBarMusicCoroutine(
    private val musicInfo: MusicPlayInfo,
    private val viewModel: MusicPlayViewModel
) {

    suspend fun run() {
        // Only online music is marked; withContext suspends run until the database call returns,
        // so marking finishes before the request is sent.
        if (musicInfo.isOnlineMusic()) {
            withContext(Dispatchers.IO) {
                OnlineMusicSaveCoroutine(musicInfo).run()
            }
        }
        val musicId = musicInfo.id
        WebServerManager.sendRequest(musicId) {
            OptionBarStateCoroutine(viewModel).run()
        }
    }

    private class OnlineMusicSaveCoroutine(
        private val info: MusicPlayInfo
    ) {
        suspend fun run() {
            RoomMusicDbHelper.markRoomMusicFilled(info)
        }
    }

    private class OptionBarStateCoroutine(
        private val viewModel: MusicPlayViewModel
    ) {
        suspend fun run() {
            viewModel.handleAction(PlayDialogEvent.ClearMessageDraft(true))
        }
    }
}
