/*
 * Keeps local playlists and their audio entries in step with a remote music service, tracking each
 * row with a sync status (0 new, 1 synced, 2 updated, 3 deleted). resolveStatus folds a new edit
 * into a row's existing status and raises the shared needsSync flag. The init block also raises
 * that flag when the sync DAO reports isEmpty or hasPlaylists. mergeData pulls a server playlist
 * list into the database, optionally wiping local data first, while syncData pushes pending
 * playlists and audio changes through the MusicRepository service and clears needsSync only when
 * every request succeeded. Both go through SyncDaoWrapper and end by launching
 * AudioPlaylistRefresher.refresh without waiting for it.
 */
package app.sync

import app.datamanager.AudioPlaylistRefresher
import app.media6.PlaylistManager
import app.util.AppScopes as AppScope
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// sync status values: 0 new, 1 synced, 2 updated, 3 deleted
object SyncManager {

    val mergeableStatuses = listOf(1, 0, 2)
    /**
     * Includes 3, so playlists marked deleted are also loaded and can be handled by the merge and
     * sync passes.
     */
    val allStatuses = listOf(1, 0, 2, 3)
    /**
     * Every status except 1, which is the only state that needs no upload.
     */
    val pendingStatuses = listOf(0, 2, 3)
    // true if some data has been modified and need sync to backend
    var needsSync = false

    /**
     * Resolved once, on the first call to getService or log, and reused after that.
     */
    private val apiLazy = lazy { ServiceRegistry.get(MusicRepository::class.java) }
    fun getService() = apiLazy.value

    init {
        // Runs asynchronously on first use of the object, so needsSync can still read false until
        // this coroutine finishes. The queries run on IO: Room refuses them on the main thread.
        AppScope.get().launch(Dispatchers.IO) {
            val dao = SyncDaoWrapper().getService()
            if (dao.isEmpty() || dao.hasPlaylists()) needsSync = true
        }
    }

    /**
     * Combines a row's stored status with the status of a new edit. Examples: old 0 with new 3
     * gives 0, old 1 with new 0 gives 0, old 3 with new 0 gives 2, and old 2 with new 2 gives 2.
     * An unknown newStatus leaves oldStatus unchanged.
     */
    fun resolveStatus(oldStatus: Int, newStatus: Int): Int {
        val status = when(newStatus){
            0 -> {
                when(oldStatus){
                    0, 1 -> 0
                    2, 3 -> 2
                    else -> oldStatus
                }
            }
            2 -> {
                when(oldStatus){
                    0 -> 0
                    1, 2 -> 2
                    3 -> 3
                    else -> oldStatus
                }
            }
            3 -> {
                when(oldStatus){
                    0 -> 0
                    else -> 3
                }
            }
            else -> {
                oldStatus
            }
        }

        // Any result other than synced marks the data as dirty, so a later syncData call has work
        // to do. The flag is never cleared here.
        if(status != 1 && !needsSync) needsSync = true
        return status
    }

    /**
     * Forwards to the repository, which resolves it lazily on first use.
     */
    fun log(msg: String) = getService().log(msg)

    /**
     *  merge playlists from the server into the local database
     *  @param oldPlaylist playlist list from the server
     *  @return always true
     * */
    suspend fun mergeData(oldPlaylist: List<Playlist>, isNew: Boolean, isOver: Boolean, where: String): Boolean {
        val ct = System.currentTimeMillis()
        log("start merge from: $where, new: $isNew, over: $isOver")
        // The same wrapper instance is used for every read and write in this merge.
        val adao = SyncDaoWrapper()
        // when overwriting, clear local playlists and start from the favorite audio playlist only
        val currentBooks = if(isOver) {
            // Overwrite mode drops all local playlists except the two collection ids, then keeps
            // only the favorite audio playlist as the local set to merge into.
            adao.let { dao ->
                dao.getService().deleteAll()
                dao.getService().deletePlaylists("collection_audio_palylist_id", "collection_palylist_id")
                dao.getAudioDao().count()
                // If the favorite audio playlist is not stored, an unsaved one is built in memory.
                // The collection cache is initialized first if it is still null.
                val pl = dao.getService().findById("collection_audio_palylist_id")
                    ?: run {
                        if (PlaylistManager.audioCollectionCache == null) {
                            PlaylistManager.initCollectionCache()
                        }
                        Playlist("collection_audio_palylist_id", "My Favorite Audios", "", fileType = 1)
                    }
                listOf(pl).toMutableList()
            }
        }else{
            adao.let { dao ->
                dao.getSyncPlaylists(allStatuses, isNew)
            }.toMutableList()
        }
        //delete synced local playlists that are missing on the server
        if(!isNew){
            val deleteList = ArrayList<Playlist>()
            for (book in currentBooks) {
                if(book.syncStatus == 1){
                    val matchBook = oldPlaylist.firstOrNull {
                        (book.id == "collection_audio_palylist_id" && it.id == "collection_audio_palylist_id")
                                || book.name == it.name || book.serverId == it.serverId
                    }
                    if(matchBook == null){
                        deleteList.add(book)
                        log("delete playlist result:: ${book.name}")
                        adao.getService().clearPlaylistVideos(book.id)
                    }
                }
            }
            // Removing them here stops the merge loop below from matching server playlists against
            // deleted local ones.
            currentBooks.removeAll(deleteList)
        }
        //merge new books
        for(book in oldPlaylist) {
            val matchBook = currentBooks.firstOrNull {
                (book.id == "collection_audio_palylist_id" && it.id == "collection_audio_palylist_id")
                        || book.name == it.name || book.serverId == it.serverId
            }
            if(matchBook == null){
                adao.insertSyncPlaylist(book)
            }else{
                //mergePlaylist if need
                adao.mergePlaylist(book, matchBook)
            }
        }
        // In overwrite mode the remaining list holds only the favorite playlist, which may never
        // have been stored, so nothing is written back here.
        if(!isOver){
            if(currentBooks.isNotEmpty()){
                currentBooks.forEach { adao.getService().updatePlaylist(it) }
            }
        }
        log("end merge, cost: ${System.currentTimeMillis() - ct}")
        // The refresh runs after the function returns, so callers cannot assume the UI data is
        // current when mergeData finishes.
        AppScope.get().launch { AudioPlaylistRefresher.refresh() }
        return true
    }

    /**
     * upload pending local changes to the server
     * @return whether the sync steps produced changes
     * */
    suspend fun syncData(where: String): Boolean {
        val ct = System.currentTimeMillis()
        log("start sync from $where")
        val dao = SyncDaoWrapper()
        // Ends up false only when the add, delete and update lists are all non-empty and every
        // request for them fails. Each empty list, and each successful chunk, sets it to true.
        var changed = false
        var success = true

        val allBook = dao.getSyncPlaylists(allStatuses, false)
        // Maps a remote playlist id to its local id, so server results can be applied to local
        // rows. If two local playlists share a serverId, the later one replaces the earlier.
        val addVideoIds = mutableMapOf<String, String>()
        val updateBooks = ArrayList<Playlist>()
        val addAudios = ArrayList<Pair<String, AudioInfo>>()
        val updateAudios = ArrayList<Pair<String, AudioInfo>>()
        val deleteAudios = ArrayList<Pair<String, AudioInfo>>()


        // Skips audios that are already synced or have an empty md5. A null status still records
        // the id mapping but is not queued.
        fun classifyAudio(syncStatus: Int?, localPlaylistId: String, remotePlaylistId: String, audio: AudioInfo) {
            if(syncStatus != null && syncStatus == 1) return
            if(audio.md5.isEmpty()) return
            addVideoIds[remotePlaylistId] = localPlaylistId //record the relations between remote id and local id
            when(syncStatus) {
                0 -> addAudios.add(Pair(remotePlaylistId, audio))
                2 -> updateAudios.add(Pair(remotePlaylistId, audio))
                3 -> deleteAudios.add(Pair(remotePlaylistId, audio))
            }
        }
        for(book in allBook){
            log("playlist: ${book.name} - status: ${book.syncStatus} ")
            when(book.syncStatus){
                0 -> {
                    //avoid to upload favorite playlist with empty audio list
                    if(book.id == "collection_audio_palylist_id" && book.audioList.isNullOrEmpty()) continue
                    log("sync add playlist ${book.name}")
                    // An empty returned id counts as failure. The playlist stays at status 0, and
                    // its audios are not classified in this run.
                    val remoteId = getService().requestAddPlaylist(book)
                    if(remoteId.isNotEmpty()){
                        book.syncStatus = 1
                        book.serverId = remoteId
                        dao.getService().updatePlaylist(book)
                        book.audioList?.forEach { audio ->
                            val syncStatus = audio.playlistCrossRef?.syncStatus
                            // Runs after serverId is assigned, so the audios are queued under the
                            // newly created remote id.
                            classifyAudio(syncStatus, book.id, book.serverId, audio)
                        }
                    }else{
                        success = false
                    }
                }
                2 -> {
                    updateBooks.add(book)
                    book.audioList?.forEach { audio ->
                        val syncStatus = audio.playlistCrossRef?.syncStatus
                        classifyAudio(syncStatus, book.id, book.serverId, audio)
                    }
                }
                3 -> {
                    log("sync delete playlist ${book.name}")
                    //delete remote books
                    if(book.serverId.isNotEmpty()){
                        val delResult = getService().requestDeletePlaylist(book.serverId)
                        if(delResult){
                            dao.getService().clearPlaylistVideos(book.id)
                        }else{
                            success = false
                        }
                    }
                }
                else -> {
                    book.audioList?.forEach { audio ->
                        val syncStatus = audio.playlistCrossRef?.syncStatus
                        classifyAudio(syncStatus, book.id, book.serverId, audio)
                    }
                }
            }
        }

        //start add audios
        if(addAudios.isNotEmpty()){
            log("sync add songs ${addAudios.size}")
            // Requests are split into batches of 100. For example, 230 additions make three calls
            // of 100, 100 and 30. A failed batch marks the run unsuccessful but does not stop
            // later batches.
            addAudios.chunked(100).forEach{ list ->
                val bookMove = getService().requestAddSong(list)
                if(bookMove){
                    // Groups the batch's audio ids by local playlist id, through addVideoIds, so
                    // each playlist gets one DAO call.
                    val business = mutableMapOf<String, MutableList<String>>()
                    list.forEach { pair ->
                        val localId = addVideoIds[pair.first]
                        if(localId != null){
                            var listIds = business[localId]
                            if(listIds == null){
                                listIds = ArrayList<String>().apply { business[localId] = this }
                            }
                            listIds.add(pair.second.audioId)
                        }
                    }
                    business.forEach { (id, audios) ->
                        dao.getService().removeVideos(id, *audios.toTypedArray())
                    }
                    changed = true
                }else{
                    success = false
                }
            }
        }else{
            changed = true
        }
        //start delete audios
        if(deleteAudios.isNotEmpty()){
            log("sync delete songs ${deleteAudios.size}")
            deleteAudios.chunked(100).forEach{ list ->
                val bookMove = getService().requestDeleteSong(list)
                if(bookMove){
                    val business = mutableMapOf<String, MutableList<String>>()
                    list.forEach { pair ->
                        val localId = addVideoIds[pair.first]
                        if(localId != null){
                            var listIds = business[localId]
                            if(listIds == null){
                                listIds = ArrayList<String>().apply { business[localId] = this }
                            }
                            listIds.add(pair.second.audioId)
                        }
                    }
                    business.forEach { (id, audios) ->
                        PlaylistManager.cachedDao.deleteCrossRefs(id, *audios.toTypedArray())
                    }
                    changed = true
                }else{
                    success = false
                }
            }
        }else{
            changed = true
        }
        //start update playlist
        if(updateBooks.isNotEmpty() || updateAudios.isNotEmpty()){
            log("sync update playlist ${updateBooks.size}, songs ${updateAudios.size}")
            // With only playlist changes, a single request sends all of them.
            if(updateAudios.isEmpty()){
                val bookMove = getService().requestUpdatePlaylist(updateBooks, emptyList())
                if(bookMove){
                    val ids = updateBooks.map { it.id }
                    dao.getService().deletePlaylistsByIds(*ids.toTypedArray())
                    changed = true
                }else{
                    success = false
                }
            }else {
                // The playlist list goes with the first batch that succeeds and is then cleared,
                // so later batches send only audios. For example, 250 audio updates make batches
                // of 100, 100 and 50. If the first batch fails, the playlists are sent again with
                // the second.
                updateAudios.chunked(100).forEach{ list ->
                    val bookMove = getService().requestUpdatePlaylist(updateBooks, list)
                    if(bookMove){
                        if(updateBooks.isNotEmpty()){
                            val ids = updateBooks.map { it.id }
                            dao.getService().deletePlaylistsByIds(*ids.toTypedArray())
                            updateBooks.clear()
                        }
                        val business = mutableMapOf<String, MutableList<String>>()
                        list.forEach { pair ->
                            val localId = addVideoIds[pair.first]
                            if(localId != null){
                                var listIds = business[localId]
                                if(listIds == null){
                                    listIds = ArrayList<String>().apply { business[localId] = this }
                                }
                                listIds.add(pair.second.audioId)
                            }
                        }
                        business.forEach { (id, audios) ->
                            dao.getService().removeVideos(id, *audios.toTypedArray())
                        }
                        changed = true
                    }else{
                        success = false
                    }
                }
            }
        }else{
            changed = true
        }
        log("end sync from $where, cost: ${System.currentTimeMillis() - ct}")
        // Like in mergeData, the refresh is launched and not awaited.
        AppScope.get().launch { AudioPlaylistRefresher.refresh() }
        // A single failed request anywhere keeps needsSync set, so the whole pending set is picked
        // up on the next call.
        if(success) {
            needsSync = false
        }
        return changed
    }
}
