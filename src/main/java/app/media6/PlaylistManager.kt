/*
 * Wraps the database's PlaylistDao in a delegating implementation that filters out rows whose
 * media no longer resolves, clears a stale lastPlayVideoId when playlists are read, and keeps two
 * in-memory maps of favorites cross-refs. The maps are keyed by videoId and hold refs for the
 * "collection_palylist_id" and "collection_audio_palylist_id" playlists. They stay null until
 * initCollectionCache or initAudioCollectionCache runs. Until then, the ?. writes in cachedDao
 * leave them untouched. The init methods also create the favorites playlists on demand, and the
 * video one moves entries from the older video collection table into the new playlist.
 */
package app.media6

import app.audio.dao.PlaylistDao
import app.audio.model.AudioInfoAndPlayListCrossRef
import app.ignorepath.AppPreferences
import app.sync.SyncManager
import com.raldanor.ta.database.entity.video.VideoInfoAndPlayListCrossRef
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.PlaylistDataId

internal object PlaylistManager {

    /**
     * Both DAOs are taken from MediaDatabase.instance once, when this object is first accessed.
     */
    private val playlistDao = MediaDatabase.instance.playlistDao()
    private val collectionDao = MediaDatabase.instance.videoCollectionDao()

    /**
     * Null until initCollectionCache assigns it, after which it maps videoId to that video's
     * cross-ref in the video favorites playlist.
     */
    var collectionCache: MutableMap<String, PlaylistCrossRef>? = null

    /**
     * In this object, this lock is taken only inside initCollectionCache; the cache reads and
     * writes in cachedDao do not synchronize on it.
     */
    private val collectionLock = Any()

    /**
     * Audio counterpart of collectionCache, for "collection_audio_palylist_id", filled by
     * initAudioCollectionCache.
     */
    var audioCollectionCache: MutableMap<String, PlaylistCrossRef>? = null
    private val audioCollectionLock = Any()

    /**
     * The property audioCollectionCache already produces a JVM getter named
     * getAudioCollectionCache, so this function is renamed for the JVM to avoid a clashing
     * signature.
     */
    @JvmName("audioCollectionCacheValue")
    fun getAudioCollectionCache(): MutableMap<String, PlaylistCrossRef>? = audioCollectionCache
    /**
     * Most methods forward to playlistDao unchanged; the others filter rows, keep the favorites
     * caches in step, or pass playlists through clearStaleLastPlayed.
     */
    val cachedDao = object : PlaylistDao {

        override fun insert(videoPlaylist: Playlist) {
            playlistDao.insert(videoPlaylist)
        }

        override fun queryPlaylistIds(
            playlistId: String?,
            syncStatusFilter: List<Int>,
            limit: Long,
            ascending: Boolean
        ): ArrayList<AudioInfoAndPlayListCrossRef> {
            // The filtering runs after the query, so the returned list can be shorter than limit.
            return ArrayList(
                playlistDao.queryPlaylistIds(playlistId, syncStatusFilter, limit, ascending)
                    .filter {
                        // Rows are kept only when MediaDelegate.firstAudioInfo returns non-null
                        // for their audioInfo.
                        MediaDelegate.firstAudioInfo(it.audioInfo) != null
                    }
            )
        }

        override fun countVideos(fileId: String): Int = playlistDao.countVideos(fileId)

        override fun findByOrderedIds(syncStatusFilter: List<Int>): Playlist? {
            return playlistDao.findByOrderedIds(syncStatusFilter)
        }

        override fun getPlaylistDataIds(type: Int,
                                        syncStatusFilter: List<Int>,
                                        vararg videoIds: String): List<PlaylistDataId> {
            // The DAO receives the number of ids as its first argument, followed by the ids
            // themselves.
            return playlistDao.getPlaylistDataIds(videoIds.size, syncStatusFilter, *videoIds)
        }

        override fun deletePlaylists(vararg playlistId: String) {
            playlistDao.deletePlaylists(*playlistId)
        }

        override fun getVideoIds(playlistId: String?): ArrayList<VideoInfoAndPlayListCrossRef> {
            return ArrayList(playlistDao.getVideoIds(playlistId)
                .filter {
                    // Rows are kept only when VideoRepository.processOne returns non-null for
                    // their videoInfo.
                    VideoRepository.processOne(it.videoInfo) != null
                })
        }

        override fun findCrossRefsByPlaylist(videoId: String, syncStatusFilter: List<Int>): List<PlaylistCrossRef> {
            return playlistDao.findCrossRefsByPlaylist(videoId, syncStatusFilter)
        }

        override fun countPlaylistVideos(playlistId: String?): Int = playlistDao.countPlaylistVideos(playlistId)

        override fun findPlaylists(type: Int, syncStatusFilter: List<Int>): List<Playlist> {
            // The playlists come straight from the DAO query. The also block then clears any
            // lastPlayVideoId that no longer has a cross-ref and writes those playlists back
            // before returning.
            return collectionCache.let {
                playlistDao.findPlaylists(type, syncStatusFilter)
            }.also {
                clearStaleLastPlayed(it)
            }
        }


        override fun deleteAll() = playlistDao.deleteAll()

        override fun hasPlaylists(): Boolean {
            return playlistDao.hasPlaylists()
        }

        override fun updatePlaylists(vararg videoPlaylist: Playlist) {
            playlistDao.updatePlaylists(*videoPlaylist)
        }

        // Each ref's status is recomputed with SyncManager.resolveStatus(status, 3). Refs that
        // resolve to 0 go to the DAO's markRefsSynced by videoId, and all other refs are rewritten
        // with their new status through insertCrossRefs.
        override fun markRefsSynced(playlist: String, vararg videoIds: String) {
            val refs = getCrossRefs(playlist, *videoIds)
            val toDelete = mutableListOf<String>()
            val toUpdate = mutableListOf<PlaylistCrossRef>()

            for (ref in refs) {
                val status = ref.syncStatus
                ref.syncStatus = SyncManager.resolveStatus(status, 3)
                if (ref.syncStatus == 0) {
                    toDelete.add(ref.videoId)
                } else {
                    toUpdate.add(ref)
                }
            }

            // Cache entries are dropped for every passed id, whether its ref was kept, removed or
            // not found.
            if (playlist == "collection_palylist_id") {
                videoIds.forEach { id ->
                    collectionCache?.remove(id)
                }
            }
            if (playlist == "collection_audio_palylist_id") {
                videoIds.forEach { id ->
                    audioCollectionCache?.remove(id)
                }
            }

            // Both DAO calls are skipped when their list is empty, so an input with no matching
            // refs makes no database write.
            if (toDelete.isNotEmpty()) {
                playlistDao.markRefsSynced(playlist, *toDelete.toTypedArray())
            }
            if (toUpdate.isNotEmpty()) {
                playlistDao.insertCrossRefs(*toUpdate.toTypedArray())
            }
        }

        override fun insertCrossRefs(vararg crossRefs: PlaylistCrossRef) {
            playlistDao.insertCrossRefs(*crossRefs)
        }

        override fun removeVideos(playlistId: String, vararg videoIds: String) {
            playlistDao.removeVideos(playlistId, *videoIds)
        }

        override fun deleteByName(playlistId: String) = playlistDao.deleteByName(playlistId)

        // A ref for one of the two favorites playlists replaces any cached entry with the same
        // videoId. Refs for other playlists only reach the DAO.
        override fun insertCrossRefsAndCache(vararg crossRefs: PlaylistCrossRef) {
            crossRefs.forEach {
                if (it.playlistId == "collection_palylist_id") {
                    collectionCache?.put(it.videoId, it)
                } else if (it.playlistId == "collection_audio_palylist_id") {
                    audioCollectionCache?.put(it.videoId, it)
                }
            }
            playlistDao.insertCrossRefsAndCache(*crossRefs)
        }

        override fun updatePlaylist(playlist: Playlist?) {
            playlistDao.updatePlaylist(playlist)
        }

        override fun getCrossRefs(
            playlistId: String,
            vararg videoId: String
        ): List<PlaylistCrossRef> = playlistDao.getCrossRefs(playlistId, *videoId)

        override fun deletePlaylistsByIds(vararg ids: String) {
            playlistDao.deletePlaylistsByIds(*ids)
        }

        // The playlist's videos are cleared first, and then the playlist row itself is deleted by
        // id.
        override fun clearPlaylistVideos(playlistId: String) {
            playlistDao.clearPlaylistVideos(playlistId)
            playlistDao.deleteById(playlistId)
        }

        override fun getCrossRefsByIds(
            playlistId: String?,
            syncStatusFilter: List<Int>
        ): List<PlaylistCrossRef> {
            return playlistDao.getCrossRefsByIds(playlistId, syncStatusFilter)
        }

        override fun findByTypeAndName(
            type: Int,
            name: String?
        ): Playlist? {
            // A found playlist passes through clearStaleLastPlayed before it is returned.
            return sanitizePlaylist(playlistDao.findByTypeAndName(type, name))
        }

        override fun isEmpty(): Boolean = playlistDao.isEmpty()

        override fun deletePlaylistVideos(playlistId: String) =
            playlistDao.deletePlaylistVideos(playlistId)

        override fun findById(playlistId: String): Playlist? {
            // As with findByTypeAndName, a playlist whose last-played video has lost its cross-ref
            // comes back with lastPlayVideoId set to null.
            return sanitizePlaylist(playlistDao.findById(playlistId))
        }

        override fun deleteById(playlistId: String) {
            playlistDao.deleteById(playlistId)
        }
    }

    /**
     * Clears lastPlayVideoId for playlists whose referenced video
     * is no longer part of the playlist (cross-ref deleted).
     */
    private fun clearStaleLastPlayed(playlists: List<Playlist>) {
        // The given Playlist objects are changed in place. All changed playlists are written in a
        // single updatePlaylists call. For example, a playlist with lastPlayVideoId "v1" and no
        // cross-ref for "v1" is set to null and written.
        val stale = mutableListOf<Playlist>()
        playlists.forEach { playlist ->
            if (!playlist.lastPlayVideoId.isNullOrEmpty()) {
                // The lookup goes through cachedDao.getCrossRefs, which forwards to playlistDao.
                // The !! relies on the isNullOrEmpty check just above.
                val exists = cachedDao.getCrossRefs(playlist.id, playlist.lastPlayVideoId!!)
                    .firstOrNull()
                if (exists == null) {
                    playlist.lastPlayVideoId = null
                    stale.add(playlist)
                }
            }
        }
        if (stale.isNotEmpty()) {
            cachedDao.updatePlaylists(*stale.toTypedArray())
        }
    }

    /**
     * The single playlist is wrapped in a list so that the list logic can be reused. The same
     * object is returned, possibly with lastPlayVideoId cleared.
     */
    private fun sanitizePlaylist(playlist: Playlist?): Playlist? {
        if (playlist != null) {
            val list = arrayListOf(playlist)
            clearStaleLastPlayed(list)
            return list.getOrNull(0)
        }
        return null
    }

    /**
     * Does nothing once collectionCache is non-null. The first call creates the favorites playlist
     * and, only when that playlist row is missing, migrates the old collection. It then loads the
     * playlist's current refs into the cache.
     */
    fun initCollectionCache() {
        if (collectionCache == null) {
            synchronized(collectionLock) {

                // The cache becomes non-null here, before it is filled, so any later call skips
                // this whole block.
                collectionCache = mutableMapOf()

                if (playlistDao.findById("collection_palylist_id") == null) {
                    playlistDao.insert(
                        Playlist(
                            id = "collection_palylist_id",
                            name = "My Favorite Videos",
                            ""
                        )
                    )
                    // Only old items whose videoId VideoRepository.find still resolves are moved,
                    // and each keeps its collectionTime.
                    val list = mutableListOf<PlaylistCrossRef>()
                    // Move entries of the old video collection into the favorites playlist
                    val items = collectionDao.getItems()
                    items.forEach {
                        if (VideoRepository.find(it.videoId) != null) {
                            list.add(PlaylistCrossRef("collection_palylist_id", it.videoId, it.collectionTime))
                        }
                    }
                    // The preference flag is set whenever the old table had items, even if none
                    // survived the VideoRepository filter.
                    if (items.isNotEmpty()) {
                        AppPreferences.prefs().edit().putBoolean("key_has_old_collection", true).apply()
                    }
                    // The write goes directly to playlistDao, so the cache is filled only by the
                    // load below.
                    playlistDao.insertCrossRefsAndCache(*list.toTypedArray())
                    // The old collection is reset only after its items have been copied.
                    collectionDao.reset()
                }

                // Only refs whose status is in SyncManager.mergeableStatuses are put in the cache.
                playlistDao.getCrossRefsByIds(
                    "collection_palylist_id",
                    SyncManager.mergeableStatuses)
                    .forEach {
                        collectionCache!!.put(it.videoId, it)
                    }
            }
        }
    }

    /**
     * Unlike the video version, this has no null check, so each call replaces the map and reloads
     * it. It also does no migration, and it creates the playlist with fileType = 1 when the row is
     * missing.
     */
    fun initAudioCollectionCache() {
        synchronized(audioCollectionLock) {
            audioCollectionCache = mutableMapOf()
            val dao = playlistDao
            if (dao.findById("collection_audio_palylist_id") == null) {
                dao.insert(
                    Playlist(
                        id = "collection_audio_palylist_id",
                        name = "My Favorite Audios",
                        "",
                        fileType = 1
                    )
                )
            }
            // A videoId that appears more than once keeps the last ref returned.
            dao.getCrossRefsByIds(
                "collection_audio_palylist_id",
                SyncManager.mergeableStatuses
            ).forEach {
                audioCollectionCache!!.put(it.videoId, it)
            }
        }
    }
}
