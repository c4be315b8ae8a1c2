package app.datamanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import activity.toReadableDocument
import app.codec.MediaConfig
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.ignorepath.MediaStats
import app.log.Logger2
import app.media.audio.VideoRepo
import app.media2.StoragePathFinder
import app.media6.PlaylistManager
import app.media6.VideoRepository
import app.storage3.StorageUtil
import app.util.AppScopes
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoHistoryInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.FileType
import media.QueryType
import media.SortField
import media.VideoQuery
import java.io.File

/*
 * What VideoDataManager reads from its repository, the video table and the settings, under the
 * names it uses, over the members those classes have; and its base, the video side of
 * BaseDataManager (videos are file type 0 in the playlist table).
 */

// ---- the data manager's base ----

/** The video data manager's base: the playlist lists of BaseDataManager and the members it overrides. */
abstract class VideoFileRepository : BaseDataManager<VideoInfo, Any>() {

    abstract fun getRepository(): MediaRepository<VideoInfo, VideoFilter>

    abstract fun queryPlaylistFiles(playlist: Playlist, audioList: ArrayList<VideoInfo>): List<VideoInfo>

    abstract fun queryFiles(ids: List<String>, needSorted: Boolean): List<VideoInfo>

    abstract suspend fun queryPlaylistDetailById(id: String): Playlist?

    abstract fun searchAudio(mediaHideType: String): List<AudioInfo>

    abstract suspend fun clearAll()

    abstract fun getStatistics(): DataRepoBase

    /** Hides the folders from the video lists. */
    abstract fun getPlaylistFlowByFolder(vararg folder: String): Job

    /** Shows the hidden folders again. */
    abstract fun getPlaylistFlowByFolderNames(vararg folder: String): Job

    abstract fun getAudioByPlaylist(playlistId: Long): List<AudioInfo>

    abstract fun getPlaylistVideos(playlist: Playlist): List<VideoInfo>

    abstract fun getFolders(): List<app.audio.model.AudioFolderInfo>

    abstract fun getFolderTree(): List<app.audio.model.AudioFolderInfo>

    abstract fun getAudioByPath(parentFolder: String): List<AudioInfo>

    abstract fun refreshData()

    override val playlistFileType: Int
        get() = 0

    override fun repository(): VideoRepo = getRepository()

    override fun queryVideoList(playlist: Playlist): List<VideoInfo> = loadVideoList(playlist)

    override suspend fun getPlaylistByName(name: String): Playlist? =
        withContext(Dispatchers.IO) { AudioDatabase.playlistDao.findByTypeAndName(0, name) }

    suspend fun queryPlaylistById(id: String): Playlist? =
        withContext(Dispatchers.IO) { AudioDatabase.playlistDao.findById(id) }

    /** The videos of each playlist by its id. */
    fun getListLiveDataMap(): MutableMap<String, MutableLiveData<List<VideoInfo>>> = videoLiveDataMap

    /** The list of all videos (BaseDataManager's video list). */
    fun getMediaListLiveData(): MutableLiveData<List<VideoInfo>> = videoListLiveData

    var mediaList: List<VideoInfo>
        get() = videoList
        set(value) {
            videoList = value
        }

    /** Tells the playlist lists that videos changed: the playlists are read again. */
    fun notifyChanged() {
        startVideoListSync()
    }
}

/** The repository of a kind of media (the videos': VideoRepo). */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias MediaRepository<T, F> = VideoRepo

/** Which file paths the video library takes (the configured video filter). */
typealias VideoFilter = (String) -> Boolean

// ---- obfuscated names of LiveData / coroutines ----

internal fun <T> MutableLiveData<T>.l(value: T) = postValue(value)

internal fun <T> LiveData<T>.d(): T? = value

internal val Dispatchers.b: kotlinx.coroutines.CoroutineDispatcher
    get() = Dispatchers.IO

internal suspend fun Job.b() = join()

internal val VideoInfo.duration: Long
    get() = durationTime

internal val VideoInfo.folderPath: String?
    get() = parentFolder

// ---- the video table ----

/** A folder of the video table with its name. */
class VideoFolderRow(val name: String, val count: Int, val path: String)

internal object VideoStore {
    val lock = Any()

    /** The watched videos' history rows by video id, once loadHistory has read them. */
    var historyMap: LinkedHashMap<String, VideoHistoryInfo>? = null

    fun loadHistory() {
        val rows = VideoRepository.videoHistory.getAllByState(true)
        synchronized(lock) {
            historyMap = LinkedHashMap<String, VideoHistoryInfo>().apply { rows.forEach { put(it.videoId, it) } }
        }
    }

    /** Called with the rows the repository dropped or changed. */
    var onVideoListChanged: ((List<VideoInfo>) -> Unit)?
        get() = VideoRepository.changeListener
        set(value) {
            VideoRepository.changeListener = value
        }

    val dao = Dao()
    val md5Dao = Md5Dao()

    class Dao {
        private val repository get() = VideoRepository.mediaRepository

        fun queryFolders(hidden: List<Int>, excluded: List<String>, noMedia: List<Int>, included: List<String>) =
            repository.filterFolders(hidden, excluded, noMedia, included)

        /** The videos the statistics count: those shown, by the duration settings. */
        @Suppress("UNUSED_PARAMETER")
        fun queryForStatistics(hiddenFolders: List<String>, ignoreDuration: Boolean, minDuration: Long): List<VideoInfo> =
            VideoRepository.mediaDao.getVisibleVideos(listOf(0, 2), ignoreDuration, minDuration)
                .filter { it.parentFolder !in hiddenFolders }

        fun queryFolderList(): List<VideoFolderRow> = repository.getFolders().toRows()

        fun queryFolderTree(): List<VideoFolderRow> = repository.getFolderSummaries().toRows()

        private fun List<com.raldanor.ta.database.entity.video.VideoFolderInfo>.toRows() =
            mapNotNull { f -> f.path?.let { VideoFolderRow(File(it).name, f.videoCount, it) } }

        fun queryByParent(parentFolder: String): List<VideoInfo> = repository.getVideosInFolder(parentFolder)

        fun queryByPlaylist(playlistId: Long): List<VideoInfo> =
            PlaylistManager.cachedDao.getVideoIds(playlistId.toString()).map { it.videoInfo }

        /** Hidden by the user (hide_status 1). */
        fun queryHiddenByUser(): List<VideoInfo> = repository.getAllVideoList().filter { it.hideStatus == 1 }

        /** In a hidden folder. */
        fun queryHiddenByFolder(): List<VideoInfo> {
            val folders = HideSettings.getHiddenFolders()
            return repository.getAllVideoList().filter { it.parentFolder in folders }
        }

        /** Shorter than the minimum duration, when short videos are hidden. */
        fun queryHiddenByDuration(minDuration: Long, shortHidden: Boolean): List<VideoInfo> =
            if (!shortHidden) emptyList()
            else repository.getAllVideoList().filter { it.durationTime in 1 until minDuration }

        fun queryAllHidden(minDuration: Long, shortHidden: Boolean): List<VideoInfo> =
            (queryHiddenByUser() + queryHiddenByFolder() + queryHiddenByDuration(minDuration, shortHidden)).distinct()
    }

    class Md5Dao {
        /** Stores the file's md5 on the rows of the path. */
        fun updateMd5(path: String, md5: String) = VideoRepository.mediaRepository.updateMd5(path, md5)
    }
}

internal object DocumentUtils {
    fun fromPath(path: String): DocumentFile? = path.toReadableDocument()
}

/** The key of one folder's video list. */
data class FolderKey(val path: String)

internal object Md5Utils {
    fun getFileMd5(path: String?): String? = path?.let { StorageUtil.computeMd5(File(it)) }
}

/** The video hide settings: hidden folders are ignore paths of type 8, short videos by the duration setting. */
internal object HideSettings {
    val hiddenFolders = MediaStats(8)

    fun getHiddenFolders(): List<String> = hiddenFolders.ignoredPaths()

    fun isShortHidden(): Boolean = AppPreferences.isOpenDurationVideo

    fun getMinDuration(): Long = AppPreferences.getVideoIgnoreDuration()
}

internal object ErrorLog {
    fun log(tag: String, message: String) = Logger2.logError(tag, message)
}

// ---- settings ----

/** The scan settings of the video library, set from the config by init (kept in media.MediaFormats). */
internal object MediaSettings {
    var videoConfig: MediaConfig.VideoConfig?
        get() = media.MediaFormats.scanListener
        set(value) {
            media.MediaFormats.scanListener = value
        }

    /** The extensions of the video files the scan takes. */
    var formats: Array<String>
        get() = media.MediaFormats.videoExtensions
        set(value) {
            media.MediaFormats.videoExtensions = value
        }

    var minFileSize: Long = 0L
}

internal val MediaConfig.video: MediaConfig.VideoConfig get() = videoConfig
internal val MediaConfig.VideoConfig.formats: List<String> get() = fileSuffixList
internal val MediaConfig.VideoConfig.minFileSize: Long get() = 0L
internal val MediaConfig.VideoConfig.sortType: SortField get() = defaultSortType
internal val MediaConfig.VideoConfig.isSortDesc: Boolean get() = defaultIsDesc
internal val MediaConfig.VideoConfig.folderSortType: SortField get() = defaultSortType
internal val MediaConfig.VideoConfig.isFolderSortDesc: Boolean get() = defaultIsDesc
internal val MediaConfig.VideoConfig.includeHidden: Boolean get() = !defaultIsIgnoreHide
internal val MediaConfig.VideoConfig.includeNoMedia: Boolean get() = !defaultIgnoreNoMedia
internal val MediaConfig.VideoConfig.scanFolders: List<String> get() = defaultFocusFolderPath
internal val MediaConfig.VideoConfig.filter: VideoFilter? get() = videoGlideFilter
internal val MediaConfig.VideoConfig.videoListListener: ((List<VideoInfo>) -> Unit)? get() = onVideoNoExistListener
/** The folders whose videos are left out from the start (inserted once as ignore paths). */
internal val MediaConfig.VideoConfig.presetFolders: List<String> get() = defaultIgnoreHideFolder

/** The video list settings (sort, scan folders), in memory with the sort kept in the preferences. */
internal object SpPrefs {
    var sortType: SortField = SortField.CREATE_TIME
    var isSortDesc: Boolean = true
    var folderSortType: SortField = SortField.CREATE_TIME
    var isFolderSortDesc: Boolean = true
    var includeHidden: Boolean = false
    var includeNoMedia: Boolean = false
    var scanFoldersCache: List<String>? = null
    var scanFolderList: List<String> = emptyList()

    fun getPrefs() = AppPreferences.getPreferences()

    fun getEditor() = AppPreferences.getEditor()

    /** The sort of a list (kind 1: videos; key: the folder, "" for all), else the configured one. */
    fun getSortType(kind: Int, key: String): SortField {
        val name = getPrefs().getString("video_sort_type_${kind}_$key", null) ?: return sortType
        return SortField.values().firstOrNull { it.name == name } ?: sortType
    }

    fun isDesc(kind: Int, key: String): Boolean = getPrefs().getBoolean("video_sort_desc_${kind}_$key", isSortDesc)

    fun getSortIndex(kind: Int): Int = getSortType(kind, "").ordinal

    fun isDescending(kind: Int): Boolean = isDesc(kind, "")

    /** The folders the video list shows (the configured ones, read once). */
    fun getScanFolders(): List<String> = scanFoldersCache ?: scanFolderList.also { scanFoldersCache = it }

    fun saveScanTime() {
        getEditor().putLong("key_video_scan_time", System.currentTimeMillis()).apply()
    }
}

/** The statistics object getStatistics hands out: the ignore paths of one kind. */
class DataRepoBase(kind: Int) {
    private val stats = MediaStats(kind)

    fun paths(): List<String> = stats.ignoredPaths()

    fun insert(paths: List<String>): Job = AppScopes.get().launch(Dispatchers.IO) { stats.record(paths) }

    fun add(paths: List<String>): Job = insert(paths)

    fun remove(paths: List<String>): Job = AppScopes.get().launch(Dispatchers.IO) {
        MediaDatabase.instance.ignorePathDao().replacePaths(stats.kind, paths)
        stats.refresh()
    }
}

/** VideoDataManager's ignore paths: videos left out from the start (type 10) and hidden folders (type 8). */
internal object VideoIgnorePaths {
    val videoData = DataRepoBase(10)
    val folderData = DataRepoBase(8)
}

internal object StorageManager {
    fun getPrimaryStoragePath(): String = StorageUtil.getExternalStoragePath()

    fun getStoragePaths(context: Context): List<String> = StoragePathFinder.getStoragePaths(4, context)

    /** Runs the listener when a storage volume is mounted or removed. */
    fun addStorageListener(listener: () -> Unit) {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_REMOVED)
            addDataScheme("file")
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) = listener()
        }
        // storage broadcasts come from the system, which a not-exported receiver still gets
        ContextCompat.registerReceiver(AppContext.getAppContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}

internal object StorageUtils {
    fun getStoragePaths(state: Int, context: Context): List<String> = StoragePathFinder.getStoragePaths(state, context)
}

internal object SortUtils {
    /** Sorts the list in place by the field (ascending, or descending when desc). */
    fun sortList(list: MutableList<VideoInfo>, field: SortField, desc: Boolean) {
        val comparator: Comparator<VideoInfo> = when (field) {
            SortField.HISTORY_TIME -> compareBy { it.detailInfo?.playTime ?: 0L }
            SortField.PLAYLIST_TIME -> compareBy { it.playlistCrossRef?.addDate ?: 0L }
            SortField.SIZE -> compareBy { it.size }
            SortField.NAME -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.title ?: "" }
            SortField.LENGTH -> compareBy { it.durationTime }
            else -> compareBy { it.dateModify }
        }
        list.sortWith(if (desc) comparator.reversed() else comparator)
    }
}

/** What a video list query asks (VideoRepo's VideoQuery by the QueryType codes). */
class QueryParams(
    val type: Int,
    val sortType: SortField,
    val isDesc: Boolean,
    val folderPaths: List<String>?,
    val playlistId: String? = null,
)

// ---- the repository under the names VideoDataManager calls ----

internal fun VideoRepo.query(params: QueryParams, filterExcluded: Boolean): List<VideoInfo> =
    queryVideoInfos(
        // sortOrder goes to the queries' LIMIT (VideoInfoDaoImpl): -1 reads every row
        VideoQuery(params.type, params.sortType, params.isDesc, ids = params.folderPaths, playlistId = params.playlistId,
            sortOrder = -1),
        filterExcluded,
    ).filterNotNull()

internal fun VideoRepo.queryByIds(ids: List<String>): ArrayList<VideoInfo> = VideoRepo.findVideosByPaths(ids)

/** One video of each path (the first). */
internal fun VideoRepo.removeDuplicateVideos(videos: List<VideoInfo>): List<VideoInfo> = videos.distinctBy { it.path }

/** Drops the cached watch history, so the next refresh reads it again. */
@Suppress("UnusedReceiverParameter")
internal fun VideoRepo.resetData() {
    VideoStore.historyMap = null
}

/** Forgets the last media sync, so the next load reads the whole media store. */
@Suppress("UnusedReceiverParameter")
internal fun VideoRepo.clearData() {
    AppPreferences.setMediaSyncTime(0L, FileType.VIDEO)
}

/** Loads the media store and the storage folders into the video table. */
internal fun VideoRepo.loadAll() {
    loadMediaToDb()
    loadAllFoldersToDb()
}

internal suspend fun VideoRepo.delete(activity: androidx.fragment.app.FragmentActivity, vararg videos: VideoInfo): Boolean =
    deleteVideos(activity, arrayOf(*videos))

/** The videos of each folder. */
@Suppress("UnusedReceiverParameter")
internal fun VideoRepo.loadFolderVideoHashMap(): Map<String, List<VideoInfo>> =
    VideoRepository.mediaRepository.getAllVideoList().groupBy { it.parentFolder ?: "" }

/** The sort and folders of the video list. */
class VideoQueryState {
    var sortIndex: Int = 0
    var isDesc: Boolean = true
    var folders: List<String> = emptyList()
}

private val videoQueryState = VideoQueryState()
private val videoWatcher = VideoWatcher()

internal val VideoRepo.queryState: VideoQueryState
    get() = videoQueryState

/** The configured filter of video paths (kept in media.MediaFormats). */
@Suppress("UnusedReceiverParameter")
internal var VideoRepo.filter: VideoFilter?
    get() = media.MediaFormats.filter?.let { f -> { path: String -> f.invoke(path) } }
    set(value) {
        media.MediaFormats.filter = value
    }

internal val VideoRepo.watcher: VideoWatcher
    get() = videoWatcher

/** The media store observers of the video library. */
class VideoWatcher {
    var observers: ArrayList<ContentObserver> = ArrayList()

    /** Registers the observer on the videos of the media store. */
    fun register(observer: ContentObserver) {
        AppContext.getAppContext().contentResolver
            .registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
        observers.add(observer)
    }

    companion object {
        /** The first commit's observer: a burst of changes gives one refresh per 30 s (ThrottledRefresh). */
        fun VideoObserver(onChange: (Uri) -> Unit): ContentObserver = app.media.scan.VideoMediaObserver(
            app.media.scan.MediaVideoLoader.ThrottledRefresh { onChange(it ?: MediaStore.Video.Media.EXTERNAL_CONTENT_URI) },
            Handler(Looper.getMainLooper())
        )
    }
}

// ---- live data of the manager ----

class PlaylistState : MutableLiveData<List<Playlist>>()

class MusicPlayViewModel : MutableLiveData<List<VideoInfo>>()

class LyricsUiState2 : MutableLiveData<List<VideoInfo>>()

// ---- the jobs VideoDataManager starts ----

/** Reads the media store and the folders into the table, then the video list again. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun RefreshVideosTask(deep: Boolean, startTime: Long, filePath: String?): suspend CoroutineScope.() -> Unit = {
    try {
        withContext(Dispatchers.IO) {
            val repo = VideoDataManager.videoRepo
            if (filePath != null) repo.loadFolderToDb(filePath, true, null) else repo.loadAll()
            VideoDataManager.queryVideoList()
        }
    } finally {
        VideoDataManager.refreshJob = null
    }
}

/** Scans one folder again and refreshes its list. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun RefreshFolderTask(folder: FolderKey, startTime: Long): suspend CoroutineScope.() -> Unit = {
    try {
        val videos = withContext(Dispatchers.IO) {
            VideoDataManager.videoRepo.loadFolderToDb(folder.path, false, null)
            VideoRepository.mediaRepository.getVideosInFolder(folder.path)
        }
        VideoDataManager.folderVideoLists().getOrPut(folder) { MutableLiveData() }.value = videos
    } finally {
        VideoDataManager.folderJobs().remove(folder)
    }
}

/** The videos of a folder, scanned again first when refresh. */
@Suppress("FunctionName")
internal fun FolderQueryTask(folderPath: String, refresh: Boolean): suspend CoroutineScope.() -> Any? = {
    if (refresh) VideoDataManager.videoRepo.loadFolderToDb(folderPath, false, null)
    VideoRepository.mediaRepository.getVideosInFolder(folderPath)
}

/** Refreshes the lists of the folders. */
@Suppress("FunctionName")
internal fun RefreshFoldersTask(folderPaths: Set<String>): suspend CoroutineScope.() -> Unit = {
    for (path in folderPaths) {
        val liveData = VideoDataManager.folderVideoLists()[FolderKey(path)] ?: continue
        liveData.value = withContext(Dispatchers.IO) { VideoRepository.mediaRepository.getVideosInFolder(path) }
    }
}

/** A storage volume came or went: the library is read again. */
@Suppress("FunctionName")
internal fun StorageChangedTask(): suspend CoroutineScope.() -> Unit = {
    VideoDataManager.asyncRefresh(null)
}

/** The media store's videos changed: the new rows are read and the list again. */
@Suppress("FunctionName")
internal fun VideoContentChangedTask(): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        VideoDataManager.videoRepo.updateOldMediaData()
        VideoDataManager.queryVideoList()
    }
}

/** The repository dropped rows whose files are gone: they leave the lists. */
@Suppress("FunctionName")
internal fun VideoListChangedTask(list: List<VideoInfo>): suspend CoroutineScope.() -> Unit = {
    VideoDataManager.removeVideos(*list.toTypedArray())
}

/** After videos left the lists: the watched list is read again. */
@Suppress("FunctionName")
internal fun VideosRemovedTask(): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { VideoDataManager.refreshAllVideos() }
}

/** The filtered list of one playlist, as it is. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun EntryListTransform(
    entry: Map.Entry<String, MutableLiveData<List<VideoInfo>>>,
): (List<VideoInfo>, MutableLiveData<List<VideoInfo>>) -> List<VideoInfo> = { list, _ -> list }
