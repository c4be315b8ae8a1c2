/*
 * Passes the id and cover string unchanged to the audio info DAO's updateClarifyCover.
 */
package app.datamanager

import app.media6.MediaDelegate

object AudioClarifyCoverUpdater {
    fun run(id: String, cover: String) {
        MediaDelegate.audioInfoDao.updateClarifyCover(id, cover)
    }

}
