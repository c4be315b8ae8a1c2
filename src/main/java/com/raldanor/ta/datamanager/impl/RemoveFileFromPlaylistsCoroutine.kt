/*
 * For each path, removes the file from every playlist that lists it, waiting for each removal job
 * to finish before starting the next.
 */
package com.raldanor.ta.datamanager.impl

internal suspend fun removeFileFromPlaylists(filePaths: Array<String>) {
    for (filePath in filePaths) {
        val playlistDataForFile = AudioDataManager.audioRepository.playlistDataFor(filePath)
        for (playlistData in playlistDataForFile) {
            AudioDataManager.removeFileFromPlaylist(playlistData.playlistId, filePath).join()
        }
    }
}
