package app.datamanager

import app.media6.MediaDelegate

object AudioDurationUpdater {
    fun run(audioId: String, duration: Long) {
        val cache = MediaDelegate.audioInfoDelegate
        val updatedRows = MediaDelegate.audioInfoDao.updateDuration(duration, audioId)

        // Refresh the cached entry only when the update touched a row; zero rows skips it.
        if (updatedRows > 0) {
            cache.refreshAudio(audioId)
        }
    }
}
