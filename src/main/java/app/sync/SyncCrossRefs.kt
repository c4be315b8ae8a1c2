package app.sync

import app.audio.dao.PlaylistDao
import com.raldanor.ta.database.MediaDatabase

/**
 * Deletes these playlist-song links for good, once the server has deleted them too (or, in
 * SyncDaoWrapper, when a synced song is gone from the server's playlist). The statement is the one
 * PlaylistDao names markRefsSynced (DELETE … WHERE playlistId = ? AND videoId IN (…)); the cached
 * dao's markRefsSynced only marks links deleted, which would leave them pending for ever.
 */
fun PlaylistDao.deleteCrossRefs(playlistId: String, vararg videoIds: String) {
    MediaDatabase.instance.playlistDao().markRefsSynced(playlistId, *videoIds)
}
