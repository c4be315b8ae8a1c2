/*
 * Once playlists drop the removed ids, each playlist link to a deleted local audio is redirected
 * to a sync record keyed "sync_" plus its md5, which stores the title and artist.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.DaoProvider
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.audio.SyncAudioInfo
import ek.SyncStatuses
import fk.AudioConverter
import fk.AudioUtils

suspend fun deleteSyncCoroutine(removedAudioIds: Array<String>, infos: Array<out AudioInfo>) {
    // Awaited so the link queries run only after the removal completes.
    AudioDataManager.instance.removeFromPlaylistsAsync(*removedAudioIds).await()
    infos.forEach {
        DaoProvider.playlistCrossRefDao.queryByMediaId(it.id, SyncStatuses.defaultFilter).forEach { crossRef ->
            if (!AudioConverter.isOnlineId(it.id) && !AudioConverter.isSyncId(it.id)) {
                MediaDatabase.databaseInstance.syncAudioInfoDao()
                    .insert(SyncAudioInfo("sync_${it.md5}", AudioUtils.getTitle(it), AudioUtils.getArtist(it), it.md5))
                AudioDataManager.audioRepository.replaceAudioId(crossRef, "sync_${it.md5}")
            }
        }
    }
}
