package datamanager

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ads.createAction
import app.ads.loader.ReportEvent
import app.audio.dao.AudioInfoDao
import app.audio.dao.AudioInfoDaoImpl
import app.audio.dao.OnlineLyricsDao
import app.audio.dao.PlaylistDao
import app.audio.dao.AudioHistoryDao
import app.audio.dao.LyricsInfoDao
import app.audio.model.AlbumInfo
import app.audio.model.ArtistInfo
import app.audio.model.AudioCompleteHistoryInfo
import app.audio.model.AudioFolderInfo
import app.audio.model.AudioHistoryInfo
import app.audio.model.AudioLyricsInfo
import app.audio.model.AudioWithPlayCountInfo
import app.audio.model.MultiAudioFolder
import app.audio.model.OnLineAudioLyricsInfo
import app.codec.MediaConfig
import app.context.AppContext
import app.ignorepath.IgnorePathConstants
import app.ignorepath.MediaStats
import app.media.audio.AudioRepo
import app.media2.MediaLibraryUtils
import app.media2.isOnlineKey
import app.media2.isSyncKey
import app.media2.isVideoKey
import app.media2.removeVideoPrefix
import app.media2.toAudioInfo
import app.storage2.MediaType
import app.util.ActivityTracker
import app.util.AppScopes
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.IgnorePath
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaQuery
import media.QueryType
import media.SortField
import kotlin.random.Random

/*
 * What AudioDataManager reads from its repository, its DAOs and the media settings, under the
 * names it uses, over the members those classes have.
 */

// ---- statistics ----

internal object Stats {
    fun event(name: String): ReportEvent = createAction(name)
}

/** Sends the event for the given share of the calls (a rate in percent). */
internal fun ReportEvent.reportSampled(rate: Int) {
    sampleRate = rate
    if (Random.nextInt(100) < rate) report()
}

// ---- settings ----

internal object PlaylistConstants {
    /** The favourites playlist of the songs. */
    const val favoritePlaylistId = "collection_audio_palylist_id"
}

/** The folders the scan leaves out; init replaces them with the configured ones. */
internal object IgnorePathUtils {
    val ignorePaths: MutableList<String> = ArrayList()
}

/** The sort of the folder list, set from the settings when the data manager starts. */
internal class FolderSortConfig {
    var sortType: SortField = MediaConfig.folderSortField
    var isDesc: Boolean = MediaConfig.folderSortDesc
    var excludePaths: List<String> = emptyList()
}

/**
 * The media library's hide settings: hidden folders are stored as ignore paths of type 9, the type
 * the song queries leave out ("parent_folder not in (… path_type in (9,11))"; type 6 is the folders
 * whose short songs stay shown).
 */
internal object MediaSettings {
    const val HIDDEN_FOLDER_TYPE = 9

    val audioMediaType: MediaType = MediaType.AUDIO

    val hideConfig = MediaStats(HIDDEN_FOLDER_TYPE)

    val folderHider = FolderHider()

    class FolderHider {
        fun hide(folders: List<String>): Job = AppScopes.get().launch {
            withContext(Dispatchers.IO) { hideConfig.record(folders) }
            AudioDataManager.refreshAll()
        }

        fun show(folders: List<String>): Job = AppScopes.get().launch {
            withContext(Dispatchers.IO) {
                MediaDatabase.instance.ignorePathDao().replacePaths(HIDDEN_FOLDER_TYPE, folders)
                hideConfig.refresh()
            }
            AudioDataManager.refreshAll()
        }
    }
}

internal fun MediaStats.hiddenPaths(): List<String> = ignoredPaths()

/** Runs the listener each time the app comes to the foreground. */
internal object AppStateMonitor {
    fun addListener(listener: () -> Unit) {
        AppScopes.get().launch {
            ActivityTracker.tracker.collect { state -> if (state == 1) listener() }
        }
    }
}

/** The MediaStore observers of the audio library. */
internal class MediaObserverManager {
    var observers: ArrayList<ContentObserver> = ArrayList()

    fun interface ChangeListener {
        fun onChange()
    }

    /** The first commit's observer: a burst of changes gives one refresh per 5 s (AudioRefreshRunnable). */
    fun register(listener: ChangeListener) {
        val observer = app.media.scan.AudioMediaObserver(
            app.media.scan.MediaStoreAudioSource.AudioRefreshRunnable { listener.onChange() },
            Handler(Looper.getMainLooper())
        )
        AppContext.get().contentResolver.registerContentObserver(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer
        )
        observers.add(observer)
    }

    companion object {
        val audio = MediaObserverManager()
    }
}

// ---- the configuration given to init ----

internal val MediaConfig.AudioConfig.ignorePaths: List<String> get() = defaultIgnoreAudioFolderList
internal val MediaConfig.AudioConfig.supportFormats: List<String> get() = fileSuffixList
internal val MediaConfig.AudioConfig.defaultSortField: SortField get() = defaultSortType
internal val MediaConfig.AudioConfig.defaultDesc: Boolean get() = defaultIsDesc
// the configuration names no folder or playlist sort: the defaults stay
internal val MediaConfig.AudioConfig.folderSortField: SortField get() = MediaConfig.folderSortField
internal val MediaConfig.AudioConfig.folderSortDesc: Boolean get() = MediaConfig.folderSortDesc
internal val MediaConfig.AudioConfig.playlistSortField: SortField get() = MediaConfig.playlistSortField
internal val MediaConfig.AudioConfig.playlistSortDesc: Boolean get() = MediaConfig.playlistSortDesc
/** In seconds. */
internal val MediaConfig.AudioConfig.minDuration: Long get() = defaultIgnoreSecondDuration
internal val MediaConfig.AudioConfig.isOpenDurationFilter: Boolean get() = defaultOpenFilterDuration
internal val MediaConfig.AudioConfig.onlineAudioProvider get() = fetchOnlineAudioInfo
internal val MediaConfig.AudioConfig.driveAudioProvider get() = fetchConvertVideoAudioInfo
internal val MediaConfig.AudioConfig.scanConfig: MediaConfig.ScanConfigBase get() = this

// ---- the repository ----

private val folderSortConfigs = HashMap<AudioRepo, FolderSortConfig>()

internal val AudioRepo.folderSortConfig: FolderSortConfig
    get() = folderSortConfigs.getOrPut(this) { FolderSortConfig() }

internal var AudioRepo.onlineAudioProvider: ((List<String>) -> List<AudioInfo>?)?
    get() = onOnLineAudioLoaded
    set(value) { onOnLineAudioLoaded = value }

/** Songs converted from videos (downloads), resolved by their ids. */
internal var AudioRepo.driveAudioProvider: ((List<String>) -> List<AudioInfo>?)?
    get() = onDownLoadAudioLoaded
    set(value) { onDownLoadAudioLoaded = value }

internal val AudioRepo.mediaObserver: MediaObserverManager get() = MediaObserverManager.audio

/** The folders the user hid. */
internal val AudioRepo.hiddenFolderPaths: List<String> get() = MediaSettings.hideConfig.ignoredPaths()

/** Applies what the configuration asks of the repository: the song-info fix and its callback. */
internal fun AudioRepo.initConfig(config: MediaConfig) {
    isShouldMigrateFixInfo = config.audioConfig.migrateFixInfo
    fixAudioInfoDeal = config.audioConfig.onAudioAdded
    if (isShouldMigrateFixInfo) migrateFixInfo()
}

/** The library scan (MediaStore, then the folders), off the main thread: it reads and writes the database. */
internal suspend fun AudioRepo.scanAudio() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { loadFileAudioToDb() }

internal fun AudioRepo.queryAudioList(query: MediaQuery, excludeException: Boolean): List<AudioInfo> =
    queryAudioInfoList(query, excludeException)

internal fun AudioRepo.queryAudioInfoList(ids: List<String>, includeIgnored: Boolean): List<AudioInfo> =
    getAudioInfoByIds(ids, includeIgnored)

internal fun AudioRepo.queryAllAudio(): List<AudioInfo> = getAllAudioInfos()

internal fun AudioRepo.queryAlbumList(): List<AlbumInfo> = getAlbumList()

internal fun AudioRepo.queryArtistList(): List<ArtistInfo> = getGroupedList()

internal fun AudioRepo.queryFolderList(filterIgnored: Boolean): List<AudioFolderInfo> = queryAllFolderList(filterIgnored)

internal fun AudioRepo.queryAlbumAudioList(album: String): List<AudioInfo> =
    getAlbumList().firstOrNull { it.name == album }?.audioList ?: emptyList()

internal fun AudioRepo.queryArtistAudioList(artist: String): List<AudioInfo> =
    getGroupedList().firstOrNull { it.name == artist }?.audioList ?: emptyList()

internal fun AudioRepo.searchAudio(keyword: String): List<AudioInfo> =
    queryAudioInfoList(MediaQuery(QueryType.KEYWORD, SortField.CREATE_TIME, true, keyword = keyword), true)

/** The songs of the library (online ones with isOnline), those whose title, artist or album hold the keyword when one is given. */
internal fun AudioRepo.queryAudios(isOnline: Boolean?, keyword: String?): List<AudioInfo> {
    val list = if (keyword.isNullOrEmpty()) getAllAudioInfos() else searchAudio(keyword)
    return if (isOnline == null) list else list.filter { isOnlineKey(it.id) == isOnline }
}

internal fun AudioRepo.queryLyrics(audioId: String): AudioLyricsInfo? = AudioRepo.findAudioById(audioId)

internal fun AudioRepo.convertAudioList(list: List<AudioInfo>): ArrayList<AudioInfo> = filterExcluded(list)

/** The repository reads every song from the database; it holds no copy of a song to drop. */
@Suppress("UNUSED_PARAMETER")
internal fun AudioRepo.clearAudioCache(vararg ids: String) {
}

internal suspend fun AudioRepo.deleteAudioFiles(activity: FragmentActivity?, list: List<AudioInfo>): Boolean =
    if (activity == null) false else delete(activity, list.toTypedArray())

/** Loads the playlist's songs into it. */
internal fun AudioRepo.fillPlaylistInfo(playlist: Playlist) {
    playlist.audioList = queryAudioInfoList(
        MediaQuery(QueryType.PLAYLIST, SortField.CREATE_TIME, true, playlistId = playlist.id), true
    )
}

/** The audio list sort (sortList takes any mutable list of songs). */
internal fun MediaLibraryUtils.sortArrayList(list: ArrayList<AudioInfo>, sortType: SortField, desc: Boolean) =
    sortList(list, sortType, desc)

// ---- the DAOs ----

internal val com.raldanor.ta.database.AudioDatabase.videoDao get() = MediaDatabase.instance.videoInfoDao()

internal fun app.audio.dao.VideoInfoDao.queryById(id: String): VideoInfo? = getVideoById(id)

// play history (audio_history_info) and completed plays (audio_complete_history_info)
internal fun AudioHistoryDao.queryHistory(audioId: String): AudioHistoryInfo? = findByKey(audioId)
internal fun AudioHistoryDao.insertHistory(info: AudioHistoryInfo) = updateItems(info)
internal fun AudioHistoryDao.queryPlayCount(audioId: String): AudioCompleteHistoryInfo? = findById(audioId)
internal fun AudioHistoryDao.insertPlayCount(info: AudioCompleteHistoryInfo) = insert(info)

internal var AudioHistoryInfo.count: Int
    get() = playCount
    set(value) { playCount = value }

internal var AudioCompleteHistoryInfo.count: Int
    get() = playCount
    set(value) { playCount = value }

internal val AudioWithPlayCountInfo.playCountInfo: AudioHistoryInfo? get() = historyInfo

// lyrics found for local songs (lyrics_info)
internal fun LyricsInfoDao.countByType(lyricsTextType: Int): Int = countHistory(lyricsTextType)
internal fun LyricsInfoDao.queryAudioIds(): List<String> = getAllAudioIds()
internal fun LyricsInfoDao.updateState(state: Int, vararg audioIds: String) = updatePlayCount(state, *audioIds)
internal fun LyricsInfoDao.insert(info: AudioLyricsInfo): Long = insertLyricsInfo(info)

// lyrics of online songs
internal fun OnlineLyricsDao.updateState(state: Int, vararg audioIds: String) = updateLyricsStatus(state, *audioIds)
internal fun OnlineLyricsDao.insert(info: OnLineAudioLyricsInfo): Long = insertLyrics(info)

internal fun AudioLyricsInfo.toOnLineLyricsInfo() = OnLineAudioLyricsInfo(
    audioId, lyricsPath, lrcOffset, musixSearchLyricsStatus, searchLyricsStatus, lyricsTextType
)

// playlists
internal fun PlaylistDao.queryById(id: String): Playlist? = findById(id)

/** The song playlists but the one with the given id. */
internal fun PlaylistDao.queryPlaylists(fileType: Int, excludedId: String): List<Playlist> =
    findPlaylists(fileType, listOf(0, 1, 2)).filter { it.id != excludedId }

internal val com.raldanor.ta.database.AudioDatabase.playlistAudioDao: PlaylistAudioRows get() = PlaylistAudioRows

internal object PlaylistAudioRows {
    fun deleteByPlaylistId(playlistId: String) =
        MediaDatabase.instance.playlistDao().clearPlaylistVideos(playlistId)
}

// songs (audio_info)
internal fun AudioInfoDao.queryById(id: String): AudioInfo? = findById(id)

internal fun AudioInfoDao.queryByPath(path: String, states: List<Int>): AudioInfo? = findByPathAndIds(path, states)

internal fun AudioInfoDao.queryByParentFolder(parentFolder: String): List<AudioInfo> = findAudiosByPath(parentFolder)

internal fun AudioInfoDao.update(vararg infos: AudioInfo) = updateAudios(*infos)

internal fun AudioInfoDao.updateCover(id: String, cover: String?) = (this as AudioInfoDaoImpl).updateSongCover(id, cover)

/** The folders of the songs but those the fix leaves out. */
internal fun AudioInfoDao.queryFolders(): List<AudioFolderInfo> = getFixCandidates()

/** The folders the user hid, with their song counts (ignore paths of type 9). */
internal fun AudioInfoDao.queryHiddenFolders(): List<AudioFolderInfo> = getUnfixedSummaries()

/** The hidden songs (song_status 1). */
internal fun AudioInfoDao.queryHiddenAudios(): List<AudioInfo> = findAllWithFix()

/** The songs shorter than the minimum duration. */
internal fun AudioInfoDao.queryHiddenByDuration(minDuration: Long, showHidden: Boolean): List<AudioInfo> =
    findByFolderFlag(minDuration, showHidden)

/** The songs in the folders the user hid, but those shown one by one (getAllAudios' SQL: type 9, song_status != 2). */
internal fun AudioInfoDao.queryHiddenByFolder(): List<AudioInfo> = getAllAudios()

/**
 * Every hidden song, the hide page's "all": the short ones while the duration filter is on (but in
 * the given folders and the type-6 folders), those hidden one by one (song_status 1) and those in
 * hidden folders (queryByIds' SQL).
 */
@Suppress("UNCHECKED_CAST")
internal fun AudioInfoDao.queryAllAudio(hiddenPaths: List<String>, showHidden: Boolean, minDuration: Long): List<AudioInfo> =
    queryByIds(ArrayList(hiddenPaths), showHidden, minDuration)

internal fun AudioInfoDao.queryAudioAfter(time: Long): List<AudioInfo> = getAllAudios().filter { it.dateModify > time }

internal fun AudioInfoDao.queryAudioWithPlayCount(minDuration: Long, includeShort: Boolean): List<AudioWithPlayCountInfo> =
    (this as AudioInfoDaoImpl).queryPathsInFolder(minDuration, includeShort)

@Suppress("UNCHECKED_CAST")
internal fun AudioInfoDao.queryPlaylistAudios(limit: Int, minDuration: Long, playlistId: String, includeShort: Boolean): List<AudioInfo> =
    queryPage(limit, minDuration, playlistId, includeShort) as List<AudioInfo>

/** The songs played since the given time, the last played first, at most limit. */
internal fun AudioInfoDao.queryRecentPlayed(since: Long, limit: Int, minDuration: Long, excludeHidden: Boolean): List<AudioInfo> {
    val hidden = if (excludeHidden) MediaSettings.hideConfig.ignoredPaths() else emptyList()
    return MediaDatabase.instance.audioHistoryDao().listPage(limit, 0)
        .filter { it.playTime >= since }
        .mapNotNull { findById(it.audioId) }
        .filter { (it.durationTime == 0L || it.durationTime >= minDuration) && it.parentFolder !in hidden }
}

/** The folder of the given path with its song count, or null when it holds no song shown. */
internal fun AudioInfoDao.queryFolderByPath(
    path: String, minDuration: Long, statuses: List<Int>, states: List<Int>, hiddenPaths: List<String>, sortOrder: Any?
): AudioFolderInfo? {
    val songs = findAudiosByPath(path).filter {
        it.songStatus in statuses && it.noMedia in states && it.parentFolder !in hiddenPaths &&
            (it.durationTime == 0L || it.durationTime >= minDuration)
    }
    return if (songs.isEmpty()) null else AudioFolderInfo(path, songs.size, path)
}

/** Stores the user's title, artist, album and cover of a song. */
internal fun AudioInfoDao.updateTag(id: String, title: String?, artist: String?, album: String?, cover: String?): Int {
    val statement = MediaDatabase.instance.compileStatement(
        "UPDATE audio_info SET user_song_name = ?, user_artist = ?, user_album = ?, user_song_cover = ? WHERE id = ?"
    )
    listOf(title, artist, album, cover, id).forEachIndexed { i, v ->
        if (v == null) statement.bindNull(i + 1) else statement.bindString(i + 1, v)
    }
    return statement.use { it.executeUpdateDelete() }
}

/** Stores the title, artist and album shown for a song. */
internal fun AudioInfoDao.updateDisplayInfo(title: String, artist: String, album: String, id: String): Int {
    val statement = MediaDatabase.instance.compileStatement(
        "UPDATE audio_info SET title = ?, artist = ?, album = ? WHERE id = ?"
    )
    listOf(title, artist, album, id).forEachIndexed { i, v -> statement.bindString(i + 1, v) }
    return statement.use { it.executeUpdateDelete() }
}

internal fun app.audio.dao.AudioSyncDao.queryById(id: String): List<app.audio.model.SyncAudioInfo> =
    queryByIds(id).filterIsInstance<app.audio.model.SyncAudioInfo>()

internal val AudioInfo.duration: Long get() = durationTime

internal fun MediaConfig.Companion.getFolderSortOrder(type: Int): SortField = getFolderSortType(type)

// ---- ids ----

internal object MediaUtils {
    fun isOnlineId(id: String) = isOnlineKey(id)
    fun isDriveId(id: String) = id.startsWith("convert_video_")
    fun isVideoId(id: String) = isVideoKey(id)
    fun isSyncId(id: String) = isSyncKey(id)
    fun toVideoId(id: String) = removeVideoPrefix(id)
    fun toAudioInfo(info: VideoInfo): AudioInfo = info.toAudioInfo()
    fun <T> splitList(size: Int, list: List<T>): List<List<T>> = list.chunked(size)
}

// ---- lists ----

/** The songs found by the last search. */
class SearchAudioLiveData : MutableLiveData<List<AudioInfo>>()

/** The songs of one folder group, loaded on demand. */
class FolderAudioLiveData(val folder: MultiAudioFolder) : MutableLiveData<List<AudioInfo>>()

internal val MultiAudioFolder.paths: List<String> get() = names
internal val MultiAudioFolder.folders: List<AudioFolderInfo> get() = folderInfo

/** Drops the deleted songs from a list; the first value tells whether any was in it. */
internal class AudioRemoveFilter(private val infos: Array<out AudioInfo>) : (List<AudioInfo>) -> Pair<Boolean, List<AudioInfo>> {
    override fun invoke(list: List<AudioInfo>): Pair<Boolean, List<AudioInfo>> {
        val ids = infos.map { it.id }.toSet()
        val kept = list.filter { it.id !in ids }
        return Pair(kept.size != list.size, kept)
    }
}

/** Keeps a playlist's list in the playlist's own order after songs left it. */
internal class PlaylistEntrySorter(private val entry: Map.Entry<String, MutableLiveData<List<AudioInfo>>>) :
    (List<AudioInfo>, MutableLiveData<List<AudioInfo>>) -> List<AudioInfo>? {
    override fun invoke(list: List<AudioInfo>, liveData: MutableLiveData<List<AudioInfo>>): List<AudioInfo>? {
        val playlist = AudioDataManager.playlistLiveData.value?.firstOrNull { it.id == entry.key } ?: return null
        return AudioDataManager.queryPlaylistFiles(playlist, ArrayList(list))
    }
}
