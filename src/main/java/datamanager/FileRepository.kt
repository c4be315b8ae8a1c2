package datamanager

import androidx.lifecycle.MutableLiveData
import app.audio.model.AudioFolderInfo
import app.datamanager.BaseDataManager
import app.media.audio.AudioRepoBase
import app.media6.PlaylistManager
import app.storage2.MediaType
import app.util.AppScopes
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The audio data manager's base: BaseDataManager's playlist lists (live data per playlist id,
 * the playlist list, the sync of all playlists) under the names AudioDataManager implements, and
 * the playlist rows it edits. Audio playlists are file type 1 in the playlist table; a video in
 * an audio playlist is stored under its id with the "video_" prefix.
 */
abstract class FileRepository : BaseDataManager<AudioInfo, Any>() {

    abstract fun queryPlaylistAudios(playlist: Playlist): List<AudioInfo>

    abstract fun getMediaRepo(): AudioRepoBase

    abstract fun setPlaylistFiles(playlist: Playlist, fileInfoList: List<AudioInfo>)

    abstract fun getPlaylistAudioList(playlist: Playlist): List<AudioInfo>

    abstract fun queryPlaylistFiles(playlist: Playlist, arrayList: ArrayList<AudioInfo>): List<AudioInfo>

    abstract fun queryFiles(ids: List<String>, filterHidden: Boolean): List<AudioInfo>

    abstract suspend fun queryPlaylistDetailById(id: String): Playlist?

    abstract fun queryHideAudios(mediaHideType: String): List<AudioInfo>

    abstract suspend fun syncMedia()

    abstract fun getMediaType(): MediaType

    abstract fun hideFolders(vararg folder: String): Job

    abstract fun showFolders(vararg folder: String): Job

    abstract fun queryAudiosAfter(time: Long): List<AudioInfo>

    abstract fun getFolders(): List<AudioFolderInfo>

    abstract fun getFolderTree(): List<AudioFolderInfo>

    abstract fun getAudioByPath(parentFolder: String): List<AudioInfo>

    abstract fun refresh()

    /** Called after files left a playlist; childList holds the ids still in it. */
    open fun onPlaylistFilesRemoved(playlistId: String, childList: Set<String>, vararg videoIds: String) {
    }

    override val playlistFileType: Int
        get() = 1

    override fun loadVideoList(playlist: Playlist): List<AudioInfo> = queryPlaylistAudios(playlist)

    override fun repository(): AudioRepoBase = getMediaRepo()

    override fun saveVideoList(playlist: Playlist, videoList: List<AudioInfo>) = setPlaylistFiles(playlist, videoList)

    override fun queryVideoList(playlist: Playlist): List<AudioInfo> = queryPlaylistAudios(playlist)

    override fun onVideoListChanged(playlistId: String, childList: Set<AudioInfo>, vararg videoIds: String) =
        onPlaylistFilesRemoved(playlistId, childList.map { it.id }.toSet(), *videoIds)

    override suspend fun getPlaylistByName(name: String): Playlist? =
        withContext(Dispatchers.IO) { AudioDatabase.playlistDao.findByTypeAndName(1, name) }

    /** The songs of each playlist by its id, for the lists that observe one playlist. */
    val playlistLiveDataMap: MutableMap<String, MutableLiveData<List<AudioInfo>>>
        get() = videoLiveDataMap

    /** The songs of the favourites playlist (the one whose id is getDataKey()). */
    val collectionAudioLiveData: MutableLiveData<List<AudioInfo>>
        get() = getPlaylistVideoLiveData(getDataKey())

    /** The last favourites list filtered by a deletion, kept beside its live data. */
    var collectionAudioList: List<AudioInfo> = ArrayList()

    suspend fun queryPlaylistById(id: String): Playlist? =
        withContext(Dispatchers.IO) { AudioDatabase.playlistDao.findById(id) }

    suspend fun deletePlaylistById(playlistId: String) {
        withContext(Dispatchers.IO) { AudioDatabase.playlistDao.deleteById(playlistId) }
        videoLiveDataMap.remove(playlistId)
        queryAndNotifyPlaylist()
    }

    /** Reloads the audio playlists (all but those deleted and waiting for the sync) into playlistLiveData. */
    fun queryAndNotifyPlaylist() {
        AppScopes.get().launch {
            // Each playlist is listed with its songs (the tab shows their count and cover).
            val playlists = withContext(Dispatchers.IO) { AudioDatabase.playlistDao.findPlaylists(1, listOf(0, 1, 2)).onEach { setPlaylistFiles(it, queryPlaylistAudios(it)) } }
            playlistLiveData.value = playlists
        }
    }

    /** Reloads one playlist's songs into its live data, when one is held for it. */
    fun queryAndNotifyPlaylistDetail(playlistId: String) {
        AppScopes.get().launch {
            val playlist = withContext(Dispatchers.IO) { queryPlaylistDetailById(playlistId) }
            videoLiveDataMap[playlistId]?.value = playlist?.audioList ?: emptyList()
        }
    }

    fun notifyPlaylistChanged(playlist: Playlist, audioList: List<AudioInfo>) {
        AppScopes.get().launch { updatePlaylistVideos(playlist, audioList) }
    }

    suspend fun insertToPlaylist(playlistId: String, vararg fileIds: String) {
        withContext(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            val refs = fileIds.map { PlaylistCrossRef(playlistId, it, now) }
            // The DAO's names are swapped: insertCrossRefsAndCache is its INSERT OR REPLACE (insertCrossRefs the UPDATE).
            AudioDatabase.playlistDao.insertCrossRefsAndCache(*refs.toTypedArray())
        }
        queryAndNotifyPlaylistDetail(playlistId)
        queryAndNotifyPlaylist()
    }

    suspend fun insertVideosToPlaylist(playlistId: String, vararg videoIds: String) =
        insertToPlaylist(playlistId, *videoIds.map { "video_$it" }.toTypedArray())

    suspend fun deleteFromPlaylist(playlistId: String, vararg fileIds: String) {
        val remaining = withContext(Dispatchers.IO) {
            // marked deleted for the cloud sync, or deleted when the server never had them
            PlaylistManager.cachedDao.markRefsSynced(playlistId, *fileIds)
            // getCrossRefsByIds is the DAO's "playlistId = ? and sync_status in" (findCrossRefsByPlaylist matches videoId).
            AudioDatabase.playlistDao.getCrossRefsByIds(playlistId, listOf(0, 1, 2)).map { it.videoId }.toSet()
        }
        onPlaylistFilesRemoved(playlistId, remaining, *fileIds)
        queryAndNotifyPlaylistDetail(playlistId)
        queryAndNotifyPlaylist()
    }
}
