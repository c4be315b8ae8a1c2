/*
 * Merges playlists received from sync into the local media database and gathers local playlists to
 * send back. insertSyncPlaylist and mergePlaylist both go through buildAudioList. That method
 * compares the incoming tracks with the local playlist's tracks by md5, drops local cross refs
 * with syncStatus 1 that the incoming list lacks, and batches new cross refs, room music rows and
 * sync rows before writing them. A track missing from the playlist is looked up first in
 * audioByKey, a lazily built md5 index of local audio and video, before a room entity is requested
 * from SyncManager. getSyncPlaylists works the other way: it loads each filtered playlist's audio
 * and puts the collection playlist first when it is absent.
 */
package app.sync

import app.playlist.updateCoverFromSongs
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.audio.dao.AudioSyncDao
import app.audio.dao.PlaylistDao
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import app.media2.toAudioInfo
import media.MediaQuery
import media.SortField
import media.VideoQuery
import app.audio.model.SyncAudioInfo
import app.media6.PlaylistManager
import app.ignorepath.AppPreferences

class SyncDaoWrapper {
    /**
     * Resolved from PlaylistManager on first use; getService returns this same instance.
     */
    private val playlistDao: PlaylistDao by lazy {
        PlaylistManager.cachedDao
    }

    private val trackSyncDao: AudioSyncDao by lazy {
        MediaDatabase.instance.syncAudioDao()
    }

    fun getAudioDao(): AudioSyncDao = trackSyncDao

    /**
     * Built once per wrapper on first read, so media added later is not seen by this instance.
     * Videos are added after audio, so a video with the same md5 as an audio entry replaces it in
     * the map.
     */
    private val audioByKey: Map<String, AudioInfo> by lazy {
        val map = mutableMapOf<String, AudioInfo>()
        val audioStatuses = listOf(0, 1, 2)
        val audioQuery = MediaQuery(
                6,
                SortField.CREATE_TIME,
                true,
                statuses = audioStatuses
        )
        AudioDataManager.getRepository().queryAudioInfoList(audioQuery, false).forEach { info ->
            map[info.md5] = info
        }
        val videoQuery = VideoQuery(
                6,
                SortField.CREATE_TIME,
                true
        )
        VideoDataManager.videoRepo.queryVideos(videoQuery, true).forEach { info ->
            if (info.md5.isNotEmpty()) {
                val pseudoAudio = info.toAudioInfo()
                map[info.md5] = pseudoAudio
            }
        }
        map
    }

    fun getService(): PlaylistDao {
        return playlistDao
    }

    //本地不存在的歌单，插入
    suspend fun insertSyncPlaylist(playlist: Playlist) {
        // A fresh local row with a generated id. Only name, dateAdd and serverId come from the
        // incoming playlist, and its audioList stays null, so buildAudioList sees no local tracks
        // to drop.
        val p = Playlist()
        p.id = AppPreferences.generateId()
        p.name = playlist.name
        p.dateAdd = playlist.dateAdd
        p.fileType = 1
        p.syncStatus = 1
        p.serverId = playlist.serverId

        // The row is written before buildAudioList creates cross refs pointing at p.id. It is
        // written again once audioList and the cover are set.
        getService().insert(p)
        SyncManager.log("insert playlist result: $p")
        p.audioList = buildAudioList(playlist, p) //会插入cross p
        p.updateCoverFromSongs()
        getService().insert(p)
    }

    /**
     * Returns the tracks the local playlist should list and writes cross ref and track rows as a
     * side effect. Matching is by md5 only, so duplicate md5 values collapse to the last entry
     * seen.
     */
    fun buildAudioList(playlist: Playlist, localPlaylist: Playlist): MutableList<AudioInfo> {
        val srcTracks = playlist.audioList
        val audios = ArrayList<AudioInfo>()

        val targetSyncTracks = mutableMapOf<String, AudioInfo>()
        val localSyncTracks = mutableMapOf<String, AudioInfo>()
        // Holds the incoming tracks by md5. It is used to find local tracks that the incoming list
        // no longer has.
        srcTracks?.forEach { track ->
            localSyncTracks[track.md5] = track
        }
        if (localPlaylist.audioList != null) {
            for (track in localPlaylist.audioList!!) {
                val crossRef = track.playlistCrossRef
                // A local track is dropped only when its cross ref has syncStatus 1 and its md5 is
                // absent from the incoming list. Tracks with any other status stay even if the
                // incoming list lacks them.
                if (crossRef?.syncStatus == 1 && localSyncTracks[track.md5] == null) {
                    // not in the source playlist: delete the cross ref and skip it
                    val deleteCross = track.playlistCrossRef
                    if (deleteCross != null) {
                        PlaylistManager.cachedDao.deleteCrossRefs(deleteCross.playlistId, deleteCross.videoId)
                    }

                    continue
                }
                // When the playlist's syncStatus is 3, kept tracks are still indexed for matching
                // but are not put in the returned list.
                targetSyncTracks[track.md5] = track
                if (localPlaylist.syncStatus != 3) {
                    audios.add(track)
                }
            }
        }

        if (srcTracks?.isNotEmpty() == true) {
            val createTrackSyncList = mutableListOf<SyncAudioInfo>()
            val createTrackLocalList = mutableListOf<AudioInfo>()
            val updateCrossRefList = mutableListOf<PlaylistCrossRef>()
            val createCrossRefList = mutableListOf<PlaylistCrossRef>()
            // New cross refs get ascending timestamps in incoming order. For example, three new
            // tracks starting at time T get T, T+1 and T+2.
            var createTime = System.currentTimeMillis()
            for (it in srcTracks) {
                // A track without an md5 gets neither a cross ref nor a sync row.
                if (it.md5.isEmpty()) continue

                val localTrack = targetSyncTracks[it.md5]
                // A sync row is queued for every track with an md5, whether or not it already
                // exists locally.
                val trackSync = SyncAudioInfo(
                        id = "sync_" + it.md5,
                        name = it.songName ?: "",
                        singer = it.artist ?: "",
                        md5 = it.md5
                )
                if (localTrack != null) {
                    //update playlist cross status. cross -> syncstatus
                    val localCrossRef = localTrack.playlistCrossRef
                    if (localCrossRef != null) {
                        val updateCrossRef = localCrossRef
                        var updateState = localCrossRef.syncStatus
                        // Only a status of 0 is promoted to 1. Any other status is left alone, and
                        // that cross ref is not rewritten.
                        if (updateState == 0) {
                            updateState = 1
                        }
                        if (updateState != localCrossRef.syncStatus) {
                            updateCrossRef.syncStatus = updateState
                            updateCrossRefList.add(updateCrossRef)
                        }
                    }
                } else {
                    //本地不存在这首歌
                    val trackLocal = audioByKey[it.md5]
                    if (trackLocal != null) {//创建本地cross
                        val crossRef =
                                PlaylistCrossRef(localPlaylist.id, trackLocal.audioId, createTime, it.playOrder, syncStatus = 1)
                        createCrossRefList.add(crossRef)
                        trackLocal.playlistCrossRef = crossRef
                        audios.add(trackLocal)
                    } else {
                        //在本地创建音乐的roomentity
                        val trackRoomAudio = SyncManager.getService().tryCreateRoomMusic(it.getExtMapInfo(), it.md5, it.songName
                                ?: "", it.artist ?: "")
                        // Without a room entity, the cross ref uses the sync_ prefixed id of the
                        // SyncAudioInfo queued below. In that case, and when a room entity is
                        // created, nothing is added to the returned list.
                        val trackId: String
                        if (trackRoomAudio != null) {
                            createTrackLocalList.add(trackRoomAudio)
                            trackId = trackRoomAudio.audioId
                        } else {
                            //保持服务器id, 本地不生成
                            trackId = trackSync.id
                        }
                        val roomCrossRef = PlaylistCrossRef(localPlaylist.id, trackId, createTime, it.playOrder, syncStatus = 1)
                        createCrossRefList.add(roomCrossRef)
                    }
                    // Only new cross refs advance the timestamp; updated ones keep their own.
                    createTime += 1
                }
                createTrackSyncList.add(trackSync)
            }

            // Writes happen after the loop, in this order: room music, sync rows, new cross refs,
            // updated cross refs.
            if (createTrackLocalList.isNotEmpty()) {
                SyncManager.log("merge audio insert room: ${createTrackLocalList.size}")
                SyncManager.getService().insertRoomMusic(createTrackLocalList)
            }
            if (createTrackSyncList.isNotEmpty()) {
                SyncManager.log("merge audio insert sync: ${createTrackSyncList.size}")
                // Rows are inserted in chunks of 20. For example, 45 rows give three insertAll
                // calls of 20, 20 and 5.
                val list = createTrackSyncList.chunked(20)
                list.forEach { items -> trackSyncDao.insertAll(*items.toTypedArray()) }
            }
            if (createCrossRefList.isNotEmpty()) {
                SyncManager.log("merge audio insert cross: ${createCrossRefList.size}")
                getService().insertCrossRefsAndCache(*createCrossRefList.toTypedArray())
            }
            if (updateCrossRefList.isNotEmpty()) {
                SyncManager.log("merge audio update cross: ${updateCrossRefList.size}")
                // Updated cross refs go through insertCrossRefs, not the caching variant used for
                // new ones.
                getService().insertCrossRefs(*updateCrossRefList.toTypedArray())
            }
        }
        // This also runs when the incoming list is empty, over whatever local tracks survived.
        AudioDataManager.queryPlaylistFiles(localPlaylist, audios)
        return audios
    }

    suspend fun mergePlaylist(playlist: Playlist, localPlaylist: Playlist) {
        // The server name replaces the local one only when the local syncStatus is 1.
        if (localPlaylist.syncStatus == 1) {
            localPlaylist.name = playlist.name
        }
        // Status 0 becomes 1; any other value is kept.
        localPlaylist.syncStatus = if (localPlaylist.syncStatus == 0) 1 else localPlaylist.syncStatus
        localPlaylist.serverId = playlist.serverId

        SyncManager.log("merge playlist result: $localPlaylist")
        // buildAudioList reads localPlaylist.audioList before this assignment replaces it, so the
        // old list decides which cross refs are dropped.
        localPlaylist.audioList = buildAudioList(playlist, localPlaylist) //会插入cross p
        localPlaylist.updateCoverFromSongs()
        getService().insert(localPlaylist)
    }

    /**
     * Returns playlists found with 1 and the given sync statuses, each with a freshly queried
     * audioList. The collection playlist is added in front when it was not among them. With
     * includeLike true, stored playlist data is also deleted along the way.
     */
    fun getSyncPlaylists(syncStatusFilter: List<Int>, includeLike: Boolean): ArrayList<Playlist> {
        val playlists = getService().findPlaylists(1, syncStatusFilter)
        val list = ArrayList(playlists)

        val deletePlaylists = mutableListOf<Playlist>()
        val audioStatuses = listOf(0, 1, 2)
        var hasAudioCollectionPlaylist = false
        list.forEach { playlist ->
            if (includeLike && playlist.syncStatus == 3) {
                deletePlaylists.add(playlist)
                getService().clearPlaylistVideos(playlist.id)
            } else {
                val playlistId = playlist.id
                // deletePlaylistVideos and deleteByName are called with the playlist id before its
                // audio is queried.
                if (includeLike) {
                    getService().deletePlaylistVideos(playlistId)
                    getService().deleteByName(playlistId)
                }
                val audioQuery = MediaQuery(
                        5,
                        SortField.CREATE_TIME,
                        true,
                        playlistId = playlistId,
                        statuses = audioStatuses,
                        syncStatuses = syncStatusFilter
                )
                playlist.audioList = ArrayList(AudioDataManager.getRepository().queryAudioInfoList(audioQuery, false))

                if (includeLike) {
                    // Only the in-memory object is reset to 0; nothing in this method writes it
                    // back.
                    playlist.syncStatus = 0
                }
            }
            if (playlist.id == "collection_audio_palylist_id") {
                hasAudioCollectionPlaylist = true
            }
        }

        // Removal waits until after forEach because removing from an ArrayList while iterating it
        // throws ConcurrentModificationException.
        list.removeAll(deletePlaylists)

        if (!hasAudioCollectionPlaylist) {
            val audioCollectionCache = PlaylistManager.collectionCache
            // The cache is initialised when absent. The placeholder added below is built only from
            // an id, a name, an empty string and fileType.
            if (audioCollectionCache == null) {
                PlaylistManager.initAudioCollectionCache()
            }
            //添加到列表前面
            list.add(0, Playlist("collection_audio_palylist_id", "My Favorite Audios", "", fileType = 1))
        }
        return list
    }
}
