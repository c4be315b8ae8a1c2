/*
 * Holds one media kind's playlists plus, per playlist id, live data of its files, refresh states
 * and running refresh jobs. startVideoListSync runs a full pass that stores and reloads every
 * playlist. asyncPlaylistVideoList refreshes one playlist and skips it while an earlier refresh
 * for that id is still active. Subclasses supply the queries: loadVideoList's result goes to
 * saveVideoList, and queryVideoList's result goes to the observed live data. Per-playlist live
 * data is created on demand and leaves its map when its last active observer is removed.
 */
package app.datamanager

import android.Manifest
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.media.audio.AudioRepoBase
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.Playlist
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.RefreshState
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * 视频/音频管理器
 */
abstract class BaseDataManager<T : FileInfo, M> {

    companion object {
        /**
         * Holds one permission chosen by SDK level: READ_MEDIA_AUDIO from TIRAMISU on,
         * WRITE_EXTERNAL_STORAGE below it.
         */
        val permissions = arrayOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        )
    }

    /**
     * 同步任务
     */
    internal var syncJob: Job? = null
    private val extraLiveData by lazy {
        MutableLiveData<List<T>>()
    }
    /**
     * 歌单视频数据, key：歌单id, value：视频列表
     */
    val videoLiveDataMap by lazy {
        ConcurrentHashMap<String, MutableLiveData<List<T>>>()
    }
    /**
     * 歌单刷新状态 key:歌单id, value:状态
     */
    internal val refreshStateMap by lazy {
        ConcurrentHashMap<String, MutableLiveData<RefreshState>>()
    }
    protected val playlistVideoCache by lazy {
        MutableLiveData<List<T>>()
    }
    val playlistLiveData: MutableLiveData<List<Playlist>> by lazy {
        MutableLiveData()
    }
    /**
     * 任务列表
     */
    private val videoJobMap by lazy {
        Collections.synchronizedMap(mutableMapOf<String, Job>())
    }


    /**
     * 视频列表
     */
    val videoListLiveData by lazy {
        val map = MutableLiveData<List<T>>()
        map
    }

    /**
     * 视频列表
     */
    var videoList: List<T> = ArrayList()

    fun getPlaylists(): MutableLiveData<List<Playlist>> {
        return playlistLiveData
    }

    /**
     * Launches updatePlayListAction for the playlist on the IO dispatcher and returns the job so
     * the caller can cancel it.
     */
    fun observePlaylist(playlist: Playlist): Job {
        return AppScopes.scope.launch(Dispatchers.IO) {
            updatePlayListAction(this@BaseDataManager, playlist)
        }
    }

    abstract fun loadVideoList(playlist: Playlist): List<T>

    abstract fun repository(): AudioRepoBase

    abstract suspend fun getPlaylistByName(name: String): Playlist?

    abstract fun saveVideoList(playlist: Playlist, videoList: List<T>)

    abstract fun getDataKey(): String

    /**
     * 只能调用一次
     */
    fun startVideoListSync(): Job? {
        // A non-null syncJob means a pass is running; asyncPlaylistAndDetail sets it back to null
        // when it finishes, so a later call starts a new pass.
        if (syncJob != null) {
            return null
        }
        val t_ = AppScopes.scope.launch {
            asyncPlaylistAndDetail()
        }
        syncJob = t_
        return t_
    }

    open fun onVideoListChanged(playlistId: String, childList: Set<T>, vararg videoIds: String) {

    }

    abstract fun queryVideoList(playlist: Playlist): List<T>

    /**
     * Starts a refresh of one playlist unless videoJobMap holds an active job for the same id, in
     * which case null is returned and nothing is launched.
     */
    fun asyncPlaylistVideoList(playlistId: String): Job? {
        val existingJob = videoJobMap[playlistId]
        if (existingJob?.isActive == true) {
            // 如果任务正在进行，不重复触发一遍
            return null
        }
        val jobName = playlistId
        val job = AppScopes.scope.launch {
            val param = playlistId
            // runCatching swallows failures, so the job is still removed from videoJobMap
            // afterwards; a failure inside refreshVideoList leaves the state at REFRESHING.
            runCatching {
                val refreshState = refreshStateMap.getOrPut(param) {
                    ObserverCleanupLiveData(this@BaseDataManager, param)
                }
                refreshState.value = RefreshState.REFRESHING

                refreshVideoList(param)

                refreshState.value = RefreshState.DONE
            }
            videoJobMap.remove(jobName)
        }
        videoJobMap[jobName] = job
        return job
    }

    /**
     * Returns the shared live data for a playlist id, creating it if absent; it receives values
     * from refreshVideoList, updatePlaylistVideos and the full sync.
     */
    fun getPlaylistVideoLiveData(id: String): MutableLiveData<List<T>> {
        val map = videoLiveDataMap
        val data = map.getOrPut(id) {
            object : MutableLiveData<List<T>>() {
                override fun removeObserver(observer: Observer<in List<T>>) {
                    super.removeObserver(observer)
                    // Once the last active observer is removed, the entry leaves videoLiveDataMap,
                    // so the next call creates a fresh instance and the old one gets no further
                    // updates.
                    if (!hasActiveObservers()) {
                        // 清理自身
                        videoLiveDataMap.remove(id)
                    }
                }
            }
        }
        return data
    }

    suspend fun loadPlaylist(playlistId: String): Playlist? {
        return withContext(Dispatchers.IO) {
            PlaylistByIdQuery(this@BaseDataManager, playlistId).invoke()
        }
    }

    /**
     * A missing playlist yields an empty list; loadVideoList then runs in the caller's context,
     * not on IO.
     */
    open suspend fun fetchPlaylist(playlistId: String): List<T> {
        return loadPlaylist(playlistId)?.let {
            loadVideoList(it)
        } ?: emptyList()
    }

    private suspend fun refreshVideoList(playlistId: String) {
        val id = playlistId
        // This call creates the entry when nobody has requested it yet, so the refreshed list is
        // kept for later observers.
        val liveData = getPlaylistVideoLiveData(id)
        // If no playlist is found, the list is emptied rather than
        // kept.
        var list = loadPlaylist(playlistId)?.let { withContext(Dispatchers.IO) { queryVideoList(it) } }
        if (list == null) {
            list = emptyList()
        }
        liveData.value = list
    }

    /**
     * Does nothing at all, not even saveVideoList, while playlistLiveData has no value yet.
     */
    fun updatePlaylistVideos(playlist: Playlist, newVideoList: List<T>) {
        val list = playlistLiveData.value
        if (list != null) {
            val mutable = list.toMutableList()
            val lastPlayId = playlist.lastPlayVideoId
            if (!lastPlayId.isNullOrEmpty()) {
                // 播放列表中存在最后一个视频，检查一下数据库中是否存在此视频
                val record = repository().queryLastPlayed(playlist.id, playlist.lastPlayVideoId!!)
                if (record == null) {
                    // 不存在表示已经删除了此视频，移除最后一个视频
                    playlist.lastPlayVideoId = null
                    repository().updatePlaylist(playlist)
                }
            }
            saveVideoList(playlist, newVideoList)
            // indexOf relies on Playlist equality; a playlist that is not found is appended, so
            // the list grows by one.
            val indexOf = mutable.indexOf(playlist)
            if (indexOf != -1) {
                mutable[indexOf] = playlist
            } else {
                mutable.add(playlist)
            }
            playlistLiveData.value = mutable

            // Only playlists whose live data already exists in the map get the new list.
            videoLiveDataMap[playlist.id]?.value = newVideoList
        }
    }

    /** The file type of this manager's playlists in the playlist table (0 videos, 1 songs). */
    open val playlistFileType: Int
        get() = 0

    /** REFRESHING while startVideoListSync reloads the playlists, then DONE. */
    val playlistRefreshState: MutableLiveData<RefreshState> by lazy {
        MutableLiveData()
    }

    /**
     * The playlist sync that startVideoListSync runs once: each playlist of this kind (all but
     * those deleted and waiting for the cloud sync) gets its files stored again and pushed to its
     * live data, then the playlist list is pushed and syncJob cleared.
     */
    private suspend fun asyncPlaylistAndDetail() {
        playlistRefreshState.value = RefreshState.REFRESHING
        val playlists = withContext(Dispatchers.IO) {
            AudioDatabase.playlistDao.findPlaylists(playlistFileType, listOf(0, 1, 2))
        }
        for (playlist in playlists) {
            // Each playlist makes two separate IO switches: loadVideoList for storage, then
            // queryVideoList for the observed list.
            saveVideoList(playlist, withContext(Dispatchers.IO) { loadVideoList(playlist) })
            videoLiveDataMap[playlist.id]?.value = withContext(Dispatchers.IO) { queryVideoList(playlist) }
        }
        playlistLiveData.value = playlists
        playlistRefreshState.value = RefreshState.DONE
        syncJob = null
    }
}
