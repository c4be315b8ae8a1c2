/*
 * Removes each file from every playlist that its queried audio records point to, one removal at a
 * time.
 */
package app.datamanager

import app.media.audio.AudioRepo

suspend fun removeFileForAllPlaylist(sourceFileIds: Array<String>) {
    for (fileId in sourceFileIds) {
        val idList = AudioRepo.queryAudioByIds(arrayOf(fileId))
        for (id in idList) {
            AudioDataManager.removeVideosFromPlaylist(id.playlistId, fileId).join()
        }
    }
}
