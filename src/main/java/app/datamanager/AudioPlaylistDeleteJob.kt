/*
 * Waits for the playlist's delete job if deletePlaylistJob returns one, removes history rows for
 * that playlist id, then passes the pair (6, array of the id) to the playlist-change live data's
 * l.
 */
package app.datamanager

import app.media6.MediaDelegate

object AudioPlaylistDeleteJob {
    suspend fun run(atom: AudioDataManager, playlistId: String) {
        atom.deletePlaylistJob(playlistId)?.join()
        MediaDelegate.historyDao.deleteByPlaylistId(playlistId)
        // 通知列表刷新
        atom.getPlaylistChangeLiveData().l(
            Pair(
                6,
                arrayOf(playlistId)
            )
        )
    }

}
