/*
 * Removes files from one playlist, reloads its audio list, then publishes the change to observers.
 */
package app.datamanager

suspend fun removeFileForPlaylist(manager: AudioDataManager,
    playlistId: String, fileIds: Array<String>) {
    val data = fileIds.copyOf()
    manager.removeVideosFromPlaylist(playlistId, *data)
        .join()
    AudioDataManager.loadPlaylistAudioList(playlistId)
    // The first element is the playlist id and the rest are the removed file ids.
    AudioDataManager.changeLiveData.value =
        Pair(5, arrayOf(playlistId) + fileIds)
}
