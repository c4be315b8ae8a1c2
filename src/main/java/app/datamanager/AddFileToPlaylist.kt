/*
 * Adds file ids to a playlist by launching a job on the shared app scope and waiting for it.
 */
package app.datamanager

import kotlinx.coroutines.BuildersKt
import app.util.AppScopes as AppScope

suspend fun addFileToPlaylist(
    manager: AudioDataManager,
    playlistId: String,
    fileIds: Array<String>
) {
    val data = fileIds.copyOf()
    if (data.isNotEmpty()) {
        val job = BuildersKt.launch(
            AppScope.scope,
            AddFileToPlaylistJob(manager, playlistId, data)
        )
        job.join()
    }
    // This reload runs even when no ids were given.
    AudioDataManager.loadPlaylistAudioList(playlistId)
}
