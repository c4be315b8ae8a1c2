/*
 * Keeps the app's video lists in one process-wide object: it reads the video repository and the
 * VideoStore DAOs, filters and sorts the results, and hands them to MutableLiveData holders that
 * screens observe. Refreshes run as coroutines launched on AppScopes, and refreshJob and
 * folderJobs hold at most one refresh job overall and one per folder. init has to run before the
 * rest, because it copies the MediaConfig into MediaSettings and SpPrefs, registers the content
 * and storage observers and inserts the preset folders. Removals go through removeVideos, which
 * filters every held list and both cached copies so that they stay in step.
 */
package app.datamanager

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ads.AppLogger
import app.util.AnalyticsEvents
import app.codec.MediaConfig
import app.context.AppContext
import app.util.AppScopes
import app.log.FileUtils
import app.audio.model.AudioFolderInfo
import app.media.audio.VideoRepo
import media.RefreshState
import media.SortField
import app.media2.toAudioInfo
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because this is an object, every field below is shared by all callers for the life of the
 * process, and the lazy holders are created on first access.
 */
object VideoDataManager : VideoFileRepository() {
    var refreshJob: Job? = null
    var asyncJob: Job? = null
    val videoRepo = VideoRepo()

    /**
     * Starts true and is set to false the first time asyncRefreshAllVideo reaches its statistics
     * block, so the statistics events go out at most once per process.
     */
    var firstStatistics = true

    val videoLiveData by lazy { MutableLiveData<List<VideoInfo>>() }
    private val videoListLiveData2 by lazy { MutableLiveData<List<VideoInfo>>() }
    val folderListLiveData by lazy { MutableLiveData<List<AudioFolderInfo>>() }
    val refreshStatusLiveData by lazy { MutableLiveData<RefreshState>() }
    val playlistState by lazy { PlaylistState() }
    internal val repo by lazy { NotWatchedVideoListLiveData() }
    val playlistRepo by lazy { MusicPlayViewModel() }
    private val ignorePathLiveData by lazy { MutableLiveData<List<VideoInfo>>() }
    val dataRepo by lazy { LyricsUiState2() }
    private val collectionState by lazy { DefaultListLiveData<VideoInfo>() }
    /**
     * Per-folder lists keyed by FolderKey; removeVideos matches a key when its path equals a
     * video's folderPath.
     */
    private val folderVideoLists by lazy { LinkedHashMap<FolderKey, MutableLiveData<List<VideoInfo>>>() }
    val videoKeyMap by lazy { LinkedHashMap<String, MutableLiveData<List<VideoInfo>>>() }
    /**
     * One running refresh job per FolderKey, filled by asyncRefreshFolder, which uses it to refuse
     * a second job for the same key.
     */
    private val folderJobs by lazy { LinkedHashMap<FolderKey, Job>() }

    /**
     * Always replaced with a new CopyOnWriteArrayList rather than edited in place, and kept equal
     * to what was last handed to allVideoLiveData.
     */
    var cachedVideoList: CopyOnWriteArrayList<VideoInfo> = CopyOnWriteArrayList()
    private val allVideoLiveData by lazy { MutableLiveData<List<VideoInfo>>() }
    private val refreshStatusData by lazy { MutableLiveData<RefreshState>() }

    /**
     * Rebuilds the history list: it loads history, reads the ids under VideoStore.lock, queries
     * those videos, sorts them by HISTORY_TIME with the flag set to true, drops duplicates, and
     * filters out entries that cannot be reached.
     */
    fun refreshAllVideos() {
        refreshStatusData.l(RefreshState.REFRESHING)
        VideoStore.loadHistory()
        // The keys are copied to a list while the lock is held, so the query below works on a
        // snapshot and never on the live map; a null map gives an empty list.
        val historyIds = synchronized(VideoStore.lock) {
            VideoStore.historyMap?.keys?.toList() ?: ArrayList<String>()
        }
        val historyVideos = videoRepo.queryByIds(historyIds)
        SortUtils.sortList(historyVideos, SortField.HISTORY_TIME, true)
        val distinct = videoRepo.removeDuplicateVideos(historyVideos)
        // content:// entries stay only when they point into a tree on one of the storage volumes
        val filtered = distinct.filter { video ->
            val path = video.path
            // Entries with a null path are dropped, and plain file paths are always kept.
            var keep = false
            if (path != null) {
                if (path.startsWith("content://")) {
                    val storagePaths = StorageUtils.getStoragePaths(4, AppContext.appContext)
                    // Each storage path is cut to its last segment, separator included; for
                    // example "/storage/sdcard1" becomes "/sdcard1", and "primary" is added for
                    // the internal volume.
                    val internalPaths = storagePaths.mapNotNull {
                        val index = it.lastIndexOf(File.separator)
                        if (index >= 0) it.substring(index) else null
                    } + "primary"
                    val documentFile = DocumentUtils.fromPath(path)
                    AppLogger.d(
                        "xmedia",
                        "historyPaths.any { path.contains(it) }  = " + internalPaths.any { path.contains(it) }
                    )
                    AppLogger.d("xmedia", "internalPaths = $internalPaths   path = $path")
                    if (documentFile != null && documentFile.isDirectory() &&
                        path.contains("com.android.externalstorage.documents")
                    ) {
                        if (internalPaths.any { path.contains(it) }) {
                            keep = true
                        }
                    }
                } else {
                    keep = true
                }
            }
            keep
        }
        // The filtered list is copied before it is handed on, so later edits to cachedVideoList do
        // not change the list the observers already received.
        cachedVideoList = CopyOnWriteArrayList(filtered.toMutableList())
        allVideoLiveData.l(cachedVideoList.toMutableList())
        refreshStatusData.l(RefreshState.DONE)
    }

    /**
     * Builds the folder filter from the saved scan folders, queries the videos, hands the result
     * to videoListLiveData and returns it.
     */
    fun queryVideoList(): List<VideoInfo> {
        val sortType = SpPrefs.getSortType(1, "")
        val isDesc = SpPrefs.isDesc(1, "")
        val selectedFolders = SpPrefs.getScanFolders()
        val roots = ArrayList<String>()
        roots.add(StorageManager.getPrimaryStoragePath())
        roots.addAll(StorageManager.getStoragePaths(AppContext.appContext))
        val folderPaths = ArrayList<String>()
        for (folder in VideoStore.dao.queryFolders(listOf(0, 1), emptyList(), listOf(0, 1), emptyList())) {
            val path = folder.path ?: continue
            // A selected root matches only its own folder, while any other selected path also
            // matches the folders below it; if "/storage/emulated/0/Movies" is selected,
            // ".../Movies/Trips" matches, but selecting the root "/storage/emulated/0" does not
            // take in its subfolders.
            val selected = selectedFolders.any {
                if (roots.contains(it)) path == it else path.startsWith(it)
            }
            if (selected) {
                folderPaths.add(path)
            }
        }
        val videos = videoRepo.query(QueryParams(4, sortType, isDesc, folderPaths, null), true)
        videoListLiveData().l(videos)
        return videos
    }

    fun asyncRefresh(filePath: String?) {
        // resetData runs on every call, even when the refresh itself is skipped because refreshJob
        // is already set.
        videoRepo.resetData()
        val startTime = System.currentTimeMillis()
        // When refreshJob is set, no second RefreshVideosTask is launched; this method only ever
        // assigns it.
        if (refreshJob == null) {
            refreshJob = AppScopes.get().launch(block = RefreshVideosTask(false, startTime, filePath))
        }
    }

    fun asyncRefreshFolder(multiVideoFolder: FolderKey) {
        val startTime = System.currentTimeMillis()
        // Returns early when a job is already recorded for this key, so two calls with an equal
        // FolderKey start only one RefreshFolderTask.
        if (folderJobs()[multiVideoFolder] != null) {
            return
        }
        val job = AppScopes.get().launch(block = RefreshFolderTask(multiVideoFolder, startTime))
        folderJobs()[multiVideoFolder] = job
    }

    fun ignorePathLiveData(): MutableLiveData<List<VideoInfo>> {
        return ignorePathLiveData
    }

    fun ignorePathLiveDataGetter(): MutableLiveData<List<VideoInfo>> = ignorePathLiveData()

    /** The video list of the video tab (queryVideoList posts it). */
    fun videoFlow(): MutableLiveData<List<VideoInfo>> = videoListLiveData()

    /** Reads the video list again, off the main thread. */
    fun refresh(): Job = AppScopes.get().launch(Dispatchers.IO) { queryVideoList() }

    fun folderJobs(): MutableMap<FolderKey, Job> {
        return folderJobs
    }

    fun folderVideoLists(): MutableMap<FolderKey, MutableLiveData<List<VideoInfo>>> {
        return folderVideoLists
    }

    fun videoListLiveData(): MutableLiveData<List<VideoInfo>> {
        return videoListLiveData2
    }

    /** All videos of the library (the home Videos tab's list), as the refresh loads them. */
    @JvmName("allVideoListLiveData")
    fun getVideoListLiveData(): MutableLiveData<List<VideoInfo>> = allVideoLiveData

    /**
     * Queries the playlist's videos by playlist.id and then sorts them in place with the
     * playlist's own sort settings through queryPlaylistFiles, so the sort passed to the query
     * does not decide the final order.
     */
    override fun loadVideoList(playlist: Playlist): List<VideoInfo> {
        val params = QueryParams(5, SpPrefs.getSortType(1, ""), SpPrefs.isDesc(1, ""), null, playlist.id)
        val list = ArrayList(videoRepo.query(params, false))
        queryPlaylistFiles(playlist, list)
        return list
    }

    override fun getRepository(): MediaRepository<VideoInfo, VideoFilter> {
        return videoRepo
    }

    override fun saveVideoList(playlist: Playlist, fileInfoList: List<VideoInfo>) {
        playlist.videoList = fileInfoList.toMutableList()
    }

    /**
     * Reloads the repository, hands the full list to ignorePathLiveData, fills in any missing md5
     * values and, the first time only, sends two statistics events.
     */
    fun asyncRefreshAllVideo() {
        AppScopes.get().launch {
            videoRepo.clearData()
            videoRepo.loadAll()
            val list = queryAllVideoList()
            ignorePathLiveData().l(list)
            for (video in list) {
                val path = video.path
                // Only videos with a path and an empty md5 are hashed; hashing errors are
                // swallowed by runCatching, and a null or empty result leaves the stored md5 as it
                // is.
                if (!path.isNullOrEmpty() && video.md5.isEmpty()) {
                    val md5 = runCatching { Md5Utils.getFileMd5(video.path) }.getOrNull()
                    if (!md5.isNullOrEmpty()) {
                        VideoStore.md5Dao.updateMd5(video.path!!, md5)
                    }
                }
            }
            if (firstStatistics) {
                firstStatistics = false
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held,
                // so noPer is true when it is missing; API 33 and later check READ_MEDIA_VIDEO
                // instead of WRITE_EXTERNAL_STORAGE.
                val noPer = androidx.core.content.ContextCompat.checkSelfPermission(
                    AppContext.appContext,
                    if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_VIDEO"
                    else "android.permission.WRITE_EXTERNAL_STORAGE"
                ) != 0
                val videoList = try {
                    VideoStore.dao.queryForStatistics(
                        HideSettings.getHiddenFolders(),
                        !HideSettings.isShortHidden(),
                        HideSettings.getMinDuration()
                    )
                } catch (e: Exception) {
                    // firstStatistics is already false at this point, so after a failed query
                    // these statistics are not tried again in this process.
                    ErrorLog.log("xmedia", "videoRepo statistics error, $e")
                    return@launch
                }
                val folderVideoHashMap = videoRepo.loadFolderVideoHashMap()
                SpPrefs.getPrefs().getLong("key_x_media_install_data", 0L)
                var videoC0 = 0
                var videoC1 = 0
                var videoC2 = 0
                var videoC3 = 0
                var videoC4 = 0
                var videoExt0 = 0
                var videoExt1 = 0
                var videoExt3 = 0
                var videoOva = 0
                for (video in videoList) {
                    val duration = video.duration
                    // Each duration falls into the first bucket it fits; for example 45000 is
                    // above 30000 and at most 60000, so it counts in videoC3 and is sent as "c3",
                    // while 0 or a negative value counts in videoC0 and is sent as "unsave_num".
                    when {
                        duration <= 0L -> videoC0++
                        duration <= 10000L -> videoC1++
                        duration <= 30000L -> videoC2++
                        duration <= 60000L -> videoC3++
                        duration <= 600000L -> videoC4++
                        duration <= 1800000L -> videoExt0++
                        duration <= 3600000L -> videoExt1++
                        duration <= 7200000L -> videoExt3++
                        else -> videoOva++
                    }
                    System.currentTimeMillis()
                }
                val logEvent = AnalyticsEvents.create("xmedia_statistics")
                // When the permission is missing, every count is sent as "no_per" in place of a
                // number.
                logEvent.put("count", if (noPer) "no_per" else videoList.size.toString())
                logEvent.put("c1", if (noPer) "no_per" else videoC1.toString())
                logEvent.put("c2", if (noPer) "no_per" else videoC2.toString())
                logEvent.put("c3", if (noPer) "no_per" else videoC3.toString())
                logEvent.put("c4", if (noPer) "no_per" else videoC4.toString())
                logEvent.put("ext0", if (noPer) "no_per" else videoExt0.toString())
                logEvent.put("ext1", if (noPer) "no_per" else videoExt1.toString())
                // The bucket above 3600000 and up to 7200000 is reported under the key "ext2".
                logEvent.put("ext2", if (noPer) "no_per" else videoExt3.toString())
                logEvent.put("suffix", if (noPer) "no_per" else videoOva.toString())
                logEvent.put("unsave_num", if (noPer) "no_per" else videoC0.toString())
                logEvent.put("type", "video")
                logEvent.send()

                val logEvent2 = AnalyticsEvents.create("xmedia_statistics")
                // Sends the number of entries in the folder-to-videos map, again replaced with
                // "no_per" without the permission.
                logEvent2.put("count", if (!noPer) folderVideoHashMap.size.toString() else "no_per")
                logEvent2.put("type", "video_folder")
                logEvent2.send()
            }
        }
    }

    suspend fun queryFolderVideos(folderPath: String, refresh: Boolean): Any? {
        return withContext(Dispatchers.b, FolderQueryTask(folderPath, refresh))
    }

    /**
     * Deletes through the repository, refreshes the distinct folders involved (a null folderPath
     * counts as ""), and removes from the held lists only those videos whose files no longer
     * exist; the result is the repository's delete result.
     */
    suspend fun deleteSuspend(activity: FragmentActivity, videos: Array<VideoInfo>): Boolean {
        val deleted = videoRepo.delete(activity, *videos)
        val folderPaths = videos.map { it.folderPath ?: "" }.toSet()
        AppScopes.get().launch(block = RefreshFoldersTask(folderPaths))
        // For example, if three videos are passed and one file still exists afterwards, only the
        // other two go to removeVideos.
        val missing = videos.filter { !FileUtils.exists(it.path) }.toTypedArray()
        removeVideos(*missing)
        return deleted
    }

    fun init(context: Context, config: MediaConfig) {
        val videoConfig = config.video
        MediaSettings.videoConfig = videoConfig
        MediaSettings.formats = videoConfig.formats.toTypedArray()
        MediaSettings.minFileSize = videoConfig.minFileSize
        SpPrefs.sortType = videoConfig.sortType
        SpPrefs.isSortDesc = videoConfig.isSortDesc
        SpPrefs.folderSortType = videoConfig.folderSortType
        SpPrefs.isFolderSortDesc = videoConfig.isFolderSortDesc
        SpPrefs.includeHidden = videoConfig.includeHidden
        SpPrefs.includeNoMedia = videoConfig.includeNoMedia
        // The cached scan folders are cleared before the new list is stored and before
        // getScanFolders is read for queryState below.
        SpPrefs.scanFoldersCache = null
        SpPrefs.scanFolderList = videoConfig.scanFolders
        val queryState = videoRepo.queryState
        queryState.sortIndex = SpPrefs.getSortIndex(1)
        queryState.isDesc = SpPrefs.isDescending(1)
        queryState.folders = SpPrefs.getScanFolders()
        val filter = videoConfig.filter
        if (filter != null) {
            videoRepo.filter = filter
        }
        StorageManager.addStorageListener {
            AppScopes.get().launch(block = StorageChangedTask())
        }
        val onVideoChange: (Uri) -> Unit = {
            AppScopes.get().launch(block = VideoContentChangedTask())
        }
        val watcher = videoRepo.watcher
        // Observers left by an earlier init are unregistered and the list is reset, so calling
        // init twice does not leave two observers reacting to each change.
        if (watcher.observers.isNotEmpty()) {
            for (observer in watcher.observers) {
                AppContext.appContext.contentResolver.unregisterContentObserver(observer)
            }
            watcher.observers = ArrayList()
        }
        val videoObserver = VideoWatcher.VideoObserver(onVideoChange)
        // Registration is posted to the main looper, so it happens after init returns and not
        // inside it.
        Handler(Looper.getMainLooper()).post { watcher.register(videoObserver) }
        VideoStore.onVideoListChanged = { list: List<VideoInfo> ->
            videoConfig.videoListListener?.invoke(list)
            AppScopes.get().launch(block = VideoListChangedTask(list))
        }
        // preset folders are inserted once; a flag per folder marks them as done
        AppScopes.get().launch(Dispatchers.b) {
            // A preset folder is pending while its "video_" plus hashCode flag is false or absent.
            val pending = config.video.presetFolders.filter {
                !SpPrefs.getPrefs().getBoolean("video_" + it.hashCode(), false)
            }
            if (pending.isEmpty()) {
                return@launch
            }
            // If the insert throws, the loop below never runs and the flags stay unset, so those
            // folders are pending again on the next init.
            VideoIgnorePaths.videoData.insert(pending).b()
            for (folder in pending) {
                SpPrefs.getEditor().putBoolean("video_" + folder.hashCode(), true).apply()
            }
        }
    }

    /**
     * Returns the list that was handed on. When the list is non-empty and the filter reports a
     * change, the filtered and optionally transformed list is handed on; otherwise the raw list is
     * handed on only when its size differs from the current value.
     */
    fun updateLiveData(
        liveData: MutableLiveData<List<VideoInfo>>,
        list: List<VideoInfo>?,
        filter: (List<VideoInfo>) -> Pair<Boolean, List<VideoInfo>>,
        transform: ((List<VideoInfo>, MutableLiveData<List<VideoInfo>>) -> List<VideoInfo>)?
    ): List<VideoInfo> {
        if (!list.isNullOrEmpty()) {
            val result = filter(list)
            if (result.first) {
                val newList = transform?.invoke(result.second, liveData) ?: result.second
                liveData.l(newList)
                return newList.toMutableList()
            }
        }
        // Sizes are compared as nullable values: if list is null and the holder has 3 items, 3
        // differs from null and an empty list is handed on, while a null list against a null value
        // hands on nothing.
        val current = liveData.d()
        if (current?.size != list?.size) {
            liveData.l(list?.toMutableList() ?: ArrayList())
        }
        return list?.toMutableList() ?: ArrayList()
    }

    fun removeVideos(vararg videos: VideoInfo) {
        // The main video list is touched only when some video has a mediaId or sits directly in a
        // selected scan folder.
        val updateVideoList = videos.any { !it.mediaId.isNullOrEmpty() } ||
            videos.any { SpPrefs.getScanFolders().contains(it.folderPath) }
        val affectedFolders = LinkedHashSet<FolderKey>()
        for (video in videos) {
            // the folder lists that hold the video are filtered below
            for (key in folderVideoLists().keys) {
                if (key.path == video.folderPath) affectedFolders.add(key)
            }
        }
        // changed turns true as soon as videos is non-empty, whether or not a video was actually
        // in the list, so updateLiveData always takes the filtered branch for non-empty input
        // lists.
        val filter: (List<VideoInfo>) -> Pair<Boolean, List<VideoInfo>> = { list ->
            val newList = list.toMutableList()
            var changed = false
            for (video in videos) {
                newList.remove(video)
                changed = true
            }
            Pair(changed, newList)
        }
        if (updateVideoList) {
            val liveData = videoListLiveData()
            updateLiveData(liveData, videoListLiveData().d()?.toMutableList(), filter, null)
        }
        if (affectedFolders.isNotEmpty()) {
            for (folder in affectedFolders) {
                val liveData = folderVideoLists()[folder]
                if (liveData != null) {
                    updateLiveData(liveData, liveData.d()?.toMutableList(), filter, null)
                }
            }
        }
        if (!collectionState.d().isNullOrEmpty()) {
            updateLiveData(collectionState, collectionState.d()?.toMutableList(), filter, null)
        }
        if (!allVideoLiveData.d().isNullOrEmpty() || cachedVideoList.isNotEmpty()) {
            // cachedVideoList is replaced with the returned copy, so the cache stays equal to what
            // allVideoLiveData was given.
            cachedVideoList = CopyOnWriteArrayList(updateLiveData(allVideoLiveData, cachedVideoList, filter, null))
        }
        for (entry in getListLiveDataMap().entries) {
            // Each entry gets an EntryListTransform built from the entry itself, which runs on the
            // filtered list before it is handed on.
            updateLiveData(entry.value, entry.value.d()?.toMutableList(), filter, EntryListTransform(entry))
        }
        if (!getMediaListLiveData().d().isNullOrEmpty() || mediaList.isNotEmpty()) {
            // mediaList gets the same treatment as cachedVideoList, being replaced with the list
            // returned by updateLiveData.
            mediaList = updateLiveData(getMediaListLiveData(), mediaList, filter, null)
        }
        AppScopes.get().launch(block = VideosRemovedTask())
        notifyChanged()
    }

    suspend fun queryAllVideoList(): List<VideoInfo> {
        return withContext(Dispatchers.b) {
            videoRepo.query(QueryParams(6, SortField.CREATE_TIME, true, null), true)
        }
    }

    override fun getFolders(): List<AudioFolderInfo> {
        return VideoStore.dao.queryFolderList().map {
            AudioFolderInfo(it.name, it.count, it.path)
        }
    }

    override fun getFolderTree(): List<AudioFolderInfo> {
        return VideoStore.dao.queryFolderTree().map {
            AudioFolderInfo(it.name, it.count, it.path)
        }
    }

    override fun getAudioByPath(parentFolder: String): List<AudioInfo> {
        return VideoStore.dao.queryByParent(parentFolder).map { it.toAudioInfo() }
    }

    override fun refreshData() {
        asyncRefreshAllVideo()
    }

    /**
     * Sorts the given list in place and returns that same list; sortType 6 and any value other
     * than 1, 2 or 3 both sort by PLAYLIST_TIME.
     */
    override fun queryPlaylistFiles(playlist: Playlist, audioList: ArrayList<VideoInfo>): List<VideoInfo> {
        when (playlist.sortType) {
            6 -> SortUtils.sortList(audioList, SortField.PLAYLIST_TIME, playlist.isDesc)
            1 -> SortUtils.sortList(audioList, SortField.SIZE, playlist.isDesc)
            2 -> SortUtils.sortList(audioList, SortField.NAME, playlist.isDesc)
            3 -> SortUtils.sortList(audioList, SortField.LENGTH, playlist.isDesc)
            else -> SortUtils.sortList(audioList, SortField.PLAYLIST_TIME, playlist.isDesc)
        }
        return audioList
    }

    override fun queryFiles(ids: List<String>, needSorted: Boolean): List<VideoInfo> {
        return videoRepo.queryByIds(ids)
    }

    /**
     * Returns null when no playlist has this id; otherwise fills videoList through loadVideoList
     * before returning the playlist.
     */
    override suspend fun queryPlaylistDetailById(id: String): Playlist? {
        val playlist = queryPlaylistById(id) ?: return null
        playlist.videoList = loadVideoList(playlist)
        return playlist
    }

    /**
     * Picks the hidden-video query by type, and any value that is not one of the four named types
     * falls back to the folder query.
     */
    override fun searchAudio(mediaHideType: String): List<AudioInfo> {
        val dao = VideoStore.dao
        val queryList: List<VideoInfo> = when (mediaHideType) {
            "duration" -> dao.queryHiddenByDuration(HideSettings.getMinDuration(), HideSettings.isShortHidden())
            "folder" -> dao.queryHiddenByFolder()
            "all" -> dao.queryAllHidden(HideSettings.getMinDuration(), HideSettings.isShortHidden())
            "user" -> dao.queryHiddenByUser()
            else -> dao.queryHiddenByFolder()
        }
        return queryList.map { it.toAudioInfo() }
    }

    /**
     * Stores the scan time first, then clears the repository and loads it again.
     */
    override suspend fun clearAll() {
        SpPrefs.saveScanTime()
        videoRepo.clearData()
        videoRepo.loadAll()
    }

    override fun getStatistics(): DataRepoBase {
        return VideoIgnorePaths.videoData
    }

    /**
     * Adds the given folders to folderData and returns the job from that call; the method below
     * removes them in the same way.
     */
    override fun getPlaylistFlowByFolder(vararg folder: String): Job {
        return VideoIgnorePaths.folderData.add(folder.toList())
    }

    override fun getAudioByPlaylist(playlistId: Long): List<AudioInfo> {
        return VideoStore.dao.queryByPlaylist(playlistId).map { it.toAudioInfo() }
    }

    override fun getPlaylistFlowByFolderNames(vararg folder: String): Job {
        return VideoIgnorePaths.folderData.remove(folder.toList())
    }

    override fun getDataKey(): String {
        return "collection_palylist_id"
    }

    /**
     * A playlist whose videoList is null yields a new empty list.
     */
    override fun getPlaylistVideos(playlist: Playlist): List<VideoInfo> {
        return playlist.videoList ?: ArrayList()
    }
}
