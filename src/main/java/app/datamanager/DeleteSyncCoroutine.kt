/*
 * Removes the given ids through RemoveFileForAllPlaylist and waits for that to finish. Then, for
 * each pending audio that is not an online, sync or converted-video key, each playlist
 * cross-reference found with the sync status filter gets a sync record built from the audio's md5.
 * That playlist's entry is then repointed to the sync id.
 */
package app.datamanager

import app.audio.model.SyncAudioInfo
import app.media2.getAlbumName
import app.media2.getSortTitle
import app.media2.isConvertVideoKey
import app.media2.isOnlineKey
import app.media2.isSyncKey
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.launch
import app.util.AppScopes as AppScope
import store.PlaylistStore
import syncstatus.FileStatus

internal suspend fun AudioDataManager.deleteSyncCoroutine(
    checkIds: Array<String>,
    pendingDeleteAudios: Array<AudioInfo>
) {
    // The copy is spread into the launched job, so it is isolated from the caller's array.
    val ds = checkIds.copyOf()
    // make sure async finished
    AppScope.get().launch {
        RemoveFileForAllPlaylist(*ds)
    }.join()
    pendingDeleteAudios.forEach {
        PlaylistStore.queryCrossRefs(it.audioId, FileStatus.SYNC_STATUS_FILTER).forEach { playlistId ->
            if (!it.audioId.isOnlineKey() && !it.audioId.isSyncKey() && !it.audioId.isConvertVideoKey()) {
                MediaDatabase.instance.syncAudioDao().insert(
                    SyncAudioInfo(
                        "sync_${it.md5}",
                        it.getSortTitle(),
                        it.getAlbumName(),
                        it.md5,
                    )
                )
                // Uses the same id as the inserted record, e.g. md5 "abc" gives "sync_abc".
                repository.replaceVideoId(playlistId, "sync_${it.md5}")
            }
        }
    }
}
