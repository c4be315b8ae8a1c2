/*
 * Deletes one track in a fixed order: first its cacheUrl row in the database, then its file if a
 * path exists, and last the follow-up work in DeleteMusicNotifyTask. The follow-up runs whatever
 * deleteFile returns, so the success toast does not depend on the file being removed.
 */
package app.music.ui

import app.cache.VideoConvertHelper
import app.storage.FileCompatAPI
import app.compose.withIoContext
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import app.music.MusicController
import app.util.toast
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File

internal class DeleteMusicTask(
    private val audioInfo: AudioInfo,
) {
    suspend fun run() {
        BaseDatabase.instance.cacheUrlDao().delete(audioInfo.audioId)
        audioInfo.path?.let {
            FileCompatAPI.deleteFile(it)
        }
        // Shows the success toast, drops the audioId from MusicController and refreshes
        // VideoConvertHelper's list, all inside withIoContext.
        withIoContext {
            DeleteMusicNotifyTask(audioInfo).run()
        }
    }

    private class DeleteMusicNotifyTask(
        private val audioInfo: AudioInfo,
    ) {
        suspend fun run() {
            toast(getLocalizedString(R.string.str_delete_audio_succ), true)

            MusicController.removeAudio(audioInfo.audioId)

            VideoConvertHelper.refreshList()
        }
    }
}
