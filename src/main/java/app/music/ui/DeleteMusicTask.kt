package app.music.ui

import app.cache.VideoConvertHelper
import app.intent2.deleteFile
import app.music.MusicController
import app.util.toast
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File

internal class DeleteMusicTask(
    private val audioInfo: AudioInfo,
) {
    suspend fun run() {
        BaseDatabase.getInstance().cacheUrlDao.deleteById(audioInfo.audioId)
        audioInfo.getPath()?.let {
            deleteFile(File(it))
        }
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
