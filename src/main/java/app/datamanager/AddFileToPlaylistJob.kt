/*
 * Adds files to a playlist: it writes cross-reference rows through PlaylistManager, then merges
 * the files into the playlist's cached video list. Ids already linked in any sync status get their
 * existing row renumbered rather than a duplicate. run does nothing if the playlist cannot be
 * loaded.
 */
package app.datamanager

import app.media.audio.AudioRepoBase
import app.media6.PlaylistManager
import app.record.FileInfoRecord
import app.sync.SyncManager
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.PlaylistCrossRef

class AddFileToPlaylistJob<in F : FileInfo,in R : FileInfoRecord>(
    private val dataManager: BaseDataManager<F, R>,
    private val playlistId: String,
    private vararg val fileIds: String,
) {

    suspend fun run() {
        val playlist = dataManager.loadPlaylist(playlistId) ?: return
        val ids = dataManager.getRepository().resolveIds(fileIds.asList())
        val crossRefs =  mutableListOf<PlaylistCrossRef>()
        var addDate = System.currentTimeMillis()
        // Orders continue after the current count: with a count of 3 and two ids, they get orders
        // 4 and 5 and add dates t and t+1 ms.
        var playOrder = PlaylistManager.getPlaylistDao().countPlaylistVideos(playlistId)
        val oldCrossRefs = PlaylistManager.getCrossRefsByIds(playlistId, SyncManager.allStatuses)
        
        ids.forEach { id ->
            var oldCrossRef = oldCrossRefs.firstOrNull { it.videoId == id }
            if(oldCrossRef != null) {
                oldCrossRef.apply {
                    this.addDate = addDate
                    playOrder = ++ playOrder
                    this.playOrder = playOrder
                    syncStatus = SyncManager.resolveStatus(syncStatus, 0)
                    addDate += 1
                }
            } else {
                oldCrossRef = PlaylistCrossRef(playlistId,
                    id,
                    addDate,
                    ++playOrder)
                addDate += 1
            }
            crossRefs.add(oldCrossRef)
        }

        val crossRefArray = crossRefs.toTypedArray()
        PlaylistManager.insertCrossRefsAndCache(*crossRefArray)

        val addedFiles = dataManager.queryFiles(fileIds.toList(), false)
        addedFiles.forEach {
            it.playlistCrossRef = AudioRepoBase.buildCrossRef(playlistId, it.realId)
        }

        // Falls back from the cached live data to a query, then to a full load.
        val videoList = dataManager.getVideoLiveDataMap().get(playlistId)?.value
            ?: dataManager.queryVideoList(playlist)
            ?: dataManager.loadVideoList(playlist)

        // The set drops files already in the list, by equals, before the merged list is stored.
        videoList.toMutableSet().apply {
            addAll(addedFiles)
            dataManager.updatePlaylistVideos(
                playlist,
                dataManager.queryPlaylistFiles(playlist, this.toMutableList()),
            )
        }
  
    }


}
