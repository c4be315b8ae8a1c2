/*
 * Keeps the audio library's in-memory state in step with the database and settings, and exposes it
 * as LiveData that screens observe. Queries go through audioDataSource and the AudioDbManager
 * DAOs, mostly inside coroutines on MediaScope.appScope(), and results are delivered with
 * postValue. Each per-folder, per-album and per-artist status LiveData starts its own load when it
 * first gets an observer and holds no value. When items change, onAudioInfoChanged swaps the new
 * copies into every cached list that holds them and then reloads the album, artist and folder
 * lists. initialize must run first: it sets the filters and sort defaults, wires the change
 * observers and starts the first full refresh.
 */
package com.raldanor.ta.datamanager.impl

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.context.AppContext as AppContextHolder
import com.raldanor.er.ExtFileHelper
import com.raldanor.ta.database.AudioDbManager
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.PlaylistDbManager
import com.raldanor.ta.database.VideoDbManager
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AlbumInfo
import com.raldanor.ta.database.entity.audio.ArtistInfo
import com.raldanor.ta.database.entity.audio.AudioCompleteHistoryInfo
import com.raldanor.ta.database.entity.audio.AudioFolderInfo
import com.raldanor.ta.database.entity.audio.AudioHistoryInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.audio.AudioLyricsInfo
import com.raldanor.ta.database.entity.audio.AudioWeekCompleteHistoryInfo
import com.raldanor.ta.database.entity.audio.MultiAudioFolder
import com.raldanor.ta.database.entity.audio.toOnLineAudioLyricsInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediaapi.IAudioDataManager
import mediaextension.MediaExtension
import mediainit.MediaInitConfig
import medialog.MediaLog
import mediamanager.BaseMediaDataManager
import mediamanager.MediaExtensionWrapper
import mediamodel.AudioQuery
import media.RefreshState as LoadState
import mediamodel.MediaFormat
import media.ScanStage as ScanState
import mediamodel.SortKey
import media.SortField as SortType
import mediaobserver.MediaObserverManager
import mediascope.MediaScope
import mediasetting.FolderConfig
import mediasetting.FolderManager
import mediasetting.MediaSettings
import mediasource.AudioDataSource
import mediasource.MediaDataSource
import mediasync.SyncFilter
import mediautil.AudioIdUtils
import mediautil.MediaSorter
import mediautil.PathFilter
import mediautil.PlaylistCoverHelper

object AudioDataManager : BaseMediaDataManager<AudioInfo, MediaExtension>(), IAudioDataManager {

    /**
     * The search coroutine that is running now; searchAudio cancels it before starting another, so
     * only the newest keyword can post results.
     */
    var searchJob: Job? = null
    /**
     * The last library list loaded by refreshLibraryAudioList; onAudioInfoChanged updates this
     * copy and reposts it, even when libraryAudioList has no value yet.
     */
    var libraryAudioCache: List<AudioInfo>? = null
    /**
     * Non-null while refreshAllAudio's coroutine runs, so further calls return without starting a
     * second refresh; the coroutine sets it back to null at the end of its body.
     */
    var refreshJob: Job? = null
    var audioDataSource = AudioDataSource()
    var isFirstLoad = true
    /**
     * Ensures initialize registers the ExtFileHelper listener only once per process, however many
     * times initialize is called.
     */
    private var fileChangeListenerAdded = false

    val libraryAudioList: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData<List<AudioInfo>>() }
    val libraryAudioStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val audioListStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val albumListStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val albumList: MutableLiveData<List<AlbumInfo>> by lazy { MutableLiveData<List<AlbumInfo>>() }
    val artistListStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val artistList: MutableLiveData<List<ArtistInfo>> by lazy { MutableLiveData<List<ArtistInfo>>() }
    val recentPlayAudioList: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData<List<AudioInfo>>() }
    val scanState: MutableLiveData<ScanState> by lazy { MutableLiveData<ScanState>() }
    val allAudioList: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData<List<AudioInfo>>() }
    val newAddedAudioList: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData<List<AudioInfo>>() }
    val newAddedAudioStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val folderList: MutableLiveData<List<AudioFolderInfo>> by lazy { MutableLiveData<List<AudioFolderInfo>>() }
    val folderListStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val searchStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    /**
     * Results of searchAudio; onAudioInfoChanged patches it only when it already holds items.
     */
    private val searchAudioList by lazy { object : MutableLiveData<List<AudioInfo>>() {} }
    /**
     * One list LiveData per folder group, created by loadFolderAudioList. onAudioInfoChanged walks
     * the keys to find the groups whose paths hold a changed item.
     */
    val folderAudioMap: MutableMap<MultiAudioFolder, MutableLiveData<List<AudioInfo>>> by lazy {
        mutableMapOf<MultiAudioFolder, MutableLiveData<List<AudioInfo>>>()
    }
    /**
     * Carries an event code and the ids it concerns. Code 4 is posted by updateUserSongInfo with
     * one audio id. Code 5 is posted by removeFileForPlaylist with the playlist id followed by the
     * removed ids.
     */
    val audioChangeEvent: MutableLiveData<Pair<Int, Array<String>>> by lazy { MutableLiveData<Pair<Int, Array<String>>>() }
    val playHistoryStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    val lyricsStatus: MutableLiveData<LoadState> by lazy { MutableLiveData<LoadState>() }
    /**
     * Status LiveData per folder group, created on demand by getFolderVideoStatus.
     */
    val folderAudioStatusMap: MutableMap<MultiAudioFolder, MutableLiveData<LoadState>> by lazy {
        mutableMapOf<MultiAudioFolder, MutableLiveData<LoadState>>()
    }
    /**
     * Album and artist lists are keyed by the album or artist string. Their status maps are filled
     * by getAlbumAudioStatus and getArtistAudioStatus.
     */
    val albumAudioMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy {
        mutableMapOf<String, MutableLiveData<List<AudioInfo>>>()
    }
    val albumAudioStatusMap: MutableMap<String, MutableLiveData<LoadState>> by lazy {
        mutableMapOf<String, MutableLiveData<LoadState>>()
    }
    val artistAudioMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy {
        mutableMapOf<String, MutableLiveData<List<AudioInfo>>>()
    }
    val artistAudioStatusMap: MutableMap<String, MutableLiveData<LoadState>> by lazy {
        mutableMapOf<String, MutableLiveData<LoadState>>()
    }

    /**
     * Loads the full list with the stored default sort and posts it to allAudioList. When a list
     * was already shown and the new one is longer, it also posts to newAddedAudioList the items
     * that were not in the old list, compared by equals. Example: old [a,b,c], new [a,b,c,d] gives
     * [d]. If the count stays the same or drops, nothing is posted as newly added. The query runs
     * on the caller's thread and the list is also returned.
     */
    fun asyncRefreshAllAudio(syncStatus: List<Int>? = listOf(0, 2)): List<AudioInfo> {
        val list = audioDataSource.queryList(
            AudioQuery(6, MediaSettings.getSortType(2, ""), MediaSettings.isSortDesc(2, ""), syncStatus = syncStatus)
        )
        val value = allAudioList.value
        if (!value.isNullOrEmpty()) {
            if (list.size > allAudioList.value!!.size) {
                // post the audio that was not in the previous list
                val addedList = list.toMutableList()
                addedList.removeAll(allAudioList.value!!)
                newAddedAudioList.postValue(addedList.toList())
            }
        }
        allAudioList.postValue(list)
        MediaLog.d("xmedia", "asyncRefreshAllAudio size: " + list.size)
        return list
    }

    /**
     * Fire-and-forget form of asyncRefreshAllAudio on the IO dispatcher. It is used as the
     * callback for file and MediaStore changes.
     */
    fun startRefreshAllAudio() {
        val startTime = System.currentTimeMillis()
        MediaScope.appScope().launch(Dispatchers.IO) {
            asyncRefreshAllAudio()
            MediaLog.d("xmedia", "startRefreshAllAudio cost: " + (System.currentTimeMillis() - startTime))
        }
    }

    /**
     * Runs on the caller's thread. It posts REFRESHING, keeps a mutable copy in libraryAudioCache
     * for onAudioInfoChanged, posts that list, then posts DONE.
     */
    fun refreshLibraryAudioList() {
        libraryAudioStatus.postValue(LoadState.REFRESHING)
        libraryAudioCache = audioDataSource.queryLibraryAudio().toMutableList()
        libraryAudioList.postValue(libraryAudioCache)
        libraryAudioStatus.postValue(LoadState.DONE)
    }

    /**
     * The playlist audio rows are deleted only when the remaining child set is empty. The ids in
     * videoIds are not read here.
     */
    override fun onPlaylistFilesRemoved(playlistId: String, childList: Set<*>, vararg videoIds: String) {
        // a playlist without any remaining file is deleted
        if (childList.isEmpty()) {
            AudioDbManager.playlistAudioDao.delete(playlistId)
        }
    }

    fun getAudioByPath(path: String, list: List<Int>?): AudioInfo? {
        return AudioDbManager.audioDao.queryByPath(path, list)
    }

    /**
     * The id's kind picks the source, tested in this order: online, video, sync, local database.
     * Online ids need onlineAudioLoader; when the loader is missing or returns null, the result is
     * null and only the first loaded item is used. Video and sync records are converted to
     * AudioInfo.
     */
    fun getAudioById(id: String): AudioInfo? {
        val source = audioDataSource
        var info: AudioInfo? = null
        if (AudioIdUtils.isOnlineId(id)) {
            val loader = source.onlineAudioLoader
            if (loader != null) {
                val list = loader.invoke(listOf(id))
                if (list != null) {
                    info = list.getOrNull(0)
                }
            }
        } else if (AudioIdUtils.isVideoId(id)) {
            val videoInfo = VideoDbManager.videoDao.queryById(AudioIdUtils.toVideoId(id))
            if (videoInfo != null) {
                info = AudioIdUtils.videoToAudioInfo(videoInfo)
            }
        } else if (AudioIdUtils.isSyncId(id)) {
            val syncInfo = MediaDatabase.databaseInstance.syncAudioInfoDao().queryById(id).getOrNull(0)
            if (syncInfo != null) {
                info = syncInfo.toAudioInfo()
            }
        } else {
            info = AudioDbManager.audioDao.queryById(id)
        }
        return info
    }

    /**
     * The settings pick the sync status list: a strict filter keeps only 0, otherwise 0 and 1.
     * With filterDuration false the minimum duration is 0, so no item is dropped for being short.
     * With excludeUnsynced the status filter drops 1. The DAO receives an empty list for its fifth
     * argument.
     */
    fun getFolderInfo(path: String, filterDuration: Boolean, excludeUnsynced: Boolean): AudioFolderInfo? {
        val settings = MediaSettings
        val syncStatus = if (settings.isStrictSyncFilter(2)) listOf(0) else listOf(0, 1)
        val minDuration = if (filterDuration) settings.getMinDuration() else 0L
        val statusFilter = if (excludeUnsynced) listOf(0, 2) else listOf(0, 1, 2)
        val hiddenFolders = settings.getHiddenFolders(2)
        return AudioDbManager.audioDao.queryFolderInfo(path, minDuration, statusFilter, syncStatus, emptyList(), hiddenFolders)
    }

    /**
     * Applies the current minimum duration, the duration filter switch and the hidden folder paths
     * in one DAO query. The "all" case of getHiddenAudioList runs the same query.
     */
    fun getAllAudio(): List<AudioInfo> {
        val settings = MediaSettings
        val minDuration = settings.getMinDuration()
        val durationFilterOpen = settings.isDurationFilterOpen()
        val hiddenFolders = FolderManager.hiddenFolderStore.getPaths()
        return AudioDbManager.audioDao.queryAllAudio(minDuration, durationFilterOpen, hiddenFolders)
    }

    /**
     * Any exception from the lyrics query becomes null, so callers cannot tell a failure from
     * missing lyrics.
     */
    fun getLyrics(audioId: String): AudioLyricsInfo? {
        return runCatching { audioDataSource.queryLyrics(audioId) }.getOrNull()
    }

    /**
     * includeShort is the inverse of the duration filter switch, so short items are counted only
     * while that filter is off. A null DAO result gives null, not an empty list. Otherwise the
     * play-count rows are converted and passed through processAudioList.
     */
    fun getMostPlayedAudio(limit: Int): List<AudioInfo>? {
        val source = audioDataSource
        val settings = MediaSettings
        val minDuration = settings.getMinDuration()
        val includeShort = !settings.isDurationFilterOpen()
        val playCountList = AudioDbManager.audioRoomDao.queryMostPlayed(limit, minDuration, includeShort)
        return if (playCountList != null) {
            source.processAudioList(playCountList.map { it.toAudioInfo() })
        } else {
            null
        }
    }

    /**
     * Finds the playlist whose sync status is in SyncFilter.visibleStatus and attaches at most
     * limit of its items, filtered by duration like getMostPlayedAudio. With no matching playlist
     * it returns null; when the item query returns null, audioList is set to null.
     */
    fun getCollectionPlaylist(limit: Int): Playlist? {
        val syncStatusFilter = SyncFilter.visibleStatus
        val playlist = PlaylistDbManager.playlistRoomDao.queryBySyncStatus(syncStatusFilter)
        if (playlist != null) {
            val source = audioDataSource
            val playlistId = playlist.id
            val settings = MediaSettings
            val minDuration = settings.getMinDuration()
            val includeShort = !settings.isDurationFilterOpen()
            val list = AudioDbManager.audioRoomDao.queryPlaylistAudio(playlistId, limit, minDuration, includeShort)
            val audioList = if (list != null) source.processAudioList(list) else null
            playlist.audioList = audioList?.toMutableList()
        }
        return playlist
    }

    /**
     * Only completions recorded after the cutoff count. Any limit or duration rule is applied by
     * the DAO query.
     */
    fun getWeekPlayedAudio(limit: Int): List<AudioInfo>? {
        val source = audioDataSource
        // one week ago, in milliseconds
        val since = System.currentTimeMillis() - 604800000L
        val settings = MediaSettings
        val minDuration = settings.getMinDuration()
        val includeShort = !settings.isDurationFilterOpen()
        val list = AudioDbManager.audioRoomDao.queryRecentComplete(limit, since, minDuration, includeShort)
        return if (list != null) source.processAudioList(list) else null
    }

    /**
     * Nothing happens, and callback never runs, unless the sort field or direction differs from
     * the stored one for this key. Otherwise it saves the setting, reloads the full list so
     * allAudioList reflects the new order, and then invokes callback on the main thread.
     */
    fun setSortType(sortKey: SortKey, sortType: SortType, isDesc: Boolean, callback: (() -> Unit)?) {
        val settings = MediaSettings
        if (settings.getSortType(2, sortKey.key) != sortType || settings.isSortDesc(2, sortKey.key) != isDesc) {
            MediaLog.d("xmedia", "audio setSortType update sortType = $sortType  isDesc  = $isDesc")
            MediaScope.appScope().launch {
                MediaSettings.saveSortType(2, sortKey.key, sortType, isDesc)
                asyncRefreshAllAudio()
                withContext(Dispatchers.Main) {
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * The process name is found by matching this pid among the running processes. If the list is
     * null or has no match, the name stays empty and the method returns. The from label is used
     * only in the log.
     */
    fun refreshAllAudio(from: String) {
        val context = AppContextHolder.context
        val myPid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        var processName = ""
        for (process in runningAppProcesses ?: emptyList()) {
            if (process.pid == myPid) {
                processName = process.processName
            }
        }
        // only the main process refreshes the audio list
        if (context.packageName != processName) {
            return
        }
        val startTime = System.currentTimeMillis()
        if (refreshJob != null) {
            return
        }
        refreshJob = MediaScope.appScope().launch {
            asyncRefreshAllAudio()
            MediaLog.d("xmedia", "refreshAllAudio from: $from cost: " + (System.currentTimeMillis() - startTime))
            refreshJob = null
        }
    }

    /**
     * Writes the rows, clears the data source cache for their ids, and resets lyrics status to 0
     * for the same ids. That reset also runs on the caller's thread.
     */
    fun updateAudioInfo(vararg infos: AudioInfo) {
        val source = audioDataSource
        val audioInfo = arrayOf(*infos)
        AudioDbManager.audioDao.updateAudio(*audioInfo)
        val ids = audioInfo.map { it.id }.toTypedArray()
        source.clearCache(*ids)
        val changedIds = infos.map { it.id }.toTypedArray()
        updateLyricsStatus(0, *changedIds)
    }

    /**
     * The query runs with the default sort and the keyword. The isActive check drops results from
     * a search that was cancelled while the query ran, so an older keyword cannot overwrite newer
     * results.
     */
    fun searchAudio(keyword: String) {
        val startTime = System.currentTimeMillis()
        searchJob?.cancel()
        searchJob = MediaScope.appScope().launch {
            val list = audioDataSource.queryList(
                AudioQuery(6, MediaSettings.getSortType(2, ""), MediaSettings.isSortDesc(2, ""), keyword)
            )
            if (!isActive) return@launch
            searchAudioList.postValue(list)
            MediaLog.d("xmedia", "searchAudio cost: " + (System.currentTimeMillis() - startTime))
        }
    }

    /**
     * The stored time defaults to 0, so the first call on a device always clears. The time is
     * saved before the clear starts, so a second call on the same day does nothing even if the
     * clear has not finished.
     */
    fun clearWeekHistoryIfNeeded() {
        val settings = MediaSettings
        // the week history is cleared at most once a day
        if (!DateUtils.isToday(settings.getPreferences().getLong("key_last_clear_audio_week_history", 0L))) {
            settings.getEditor().putLong("key_last_clear_audio_week_history", System.currentTimeMillis()).apply()
            MediaScope.appScope().launch {
                AudioDbManager.historyDao.clearWeekCompleteHistory()
            }
        }
    }

    /**
     * Moves the size query onto the IO dispatcher so callers may use it from the main thread.
     */
    suspend fun queryAudioSize(path: String?, includeHidden: Boolean?): Long =
        withContext(Dispatchers.IO) {
            audioDataSource.queryAudioSize(path, includeHidden)
        }

    /**
     * Clears the cached copy first, then writes only the fix-related fields in one DAO call and
     * returns the DAO's Int result. Lyrics status for the id is then reset to 0.
     */
    fun updateDorreRixInfo(audioInfo: AudioInfo): Int {
        val source = audioDataSource
        source.clearCache(audioInfo.id)
        val id = audioInfo.id
        val dorreRixStatus = audioInfo.dorreRixStatus
        val dorreRixName = audioInfo.dorreRixName
        val fixArtist = audioInfo.fixArtist
        val fixAlbum = audioInfo.fixAlbum
        val dorreRixCover = audioInfo.dorreRixCover
        val tag = audioInfo.tag
        val albumCover = audioInfo.albumCover
        val language = audioInfo.language
        val issuedTime = audioInfo.issuedTime
        val score = audioInfo.score
        val fixMatchType = audioInfo.fixMatchType
        val fixId = audioInfo.fixId
        val result = AudioDbManager.audioDao.updateFixInfo(
            id, dorreRixStatus, dorreRixName, fixArtist, fixAlbum, dorreRixCover, tag, albumCover, language,
            issuedTime, score, fixMatchType, fixId
        )
        updateLyricsStatus(0, audioInfo.id)
        return result
    }

    /**
     * Ids are sent to both the local and the online lyrics tables, one chunk from splitList at a
     * time. The existing comment sets the chunk size at 20, so 45 ids would take three calls to
     * each table.
     */
    fun updateLyricsStatus(status: Int, vararg audioId: String) {
        // update in batches of 20 ids
        for (ids in AudioIdUtils.splitList(audioId.toList(), 20)) {
            AudioDbManager.lyricsRoomDao.updateStatus(status, *ids.toTypedArray())
            AudioDbManager.onlineLyricsRoomDao.updateStatus(status, *ids.toTypedArray())
        }
    }

    /**
     * Returns quietly when the playlist no longer exists. Otherwise it recomputes the cover from
     * the loaded items, saves the playlist and notifies with its items, or an empty list when it
     * has none.
     */
    suspend fun updatePlaylistCover(playlistId: String) {
        val playlist = queryPlaylistDetailById(playlistId) ?: return
        PlaylistCoverHelper.updateCover(playlist)
        audioDataSource.updatePlaylist(playlist)
        notifyPlaylistChanged(playlist, playlist.audioList ?: ArrayList())
    }

    /**
     * The status LiveData is created once per album. When it gains an active observer and has no
     * value yet, it starts loadAlbumAudio. loadAlbumAudio looks up this same instance through
     * getOrPut, so the status it posts reaches the observer.
     */
    fun getAlbumAudioStatus(album: String): MutableLiveData<LoadState> =
        albumAudioStatusMap.getOrPut(album) {
            object : MutableLiveData<LoadState>() {
                override fun onActive() {
                    super.onActive()
                    if (value == null) {
                        loadAlbumAudio(album)
                    }
                }
            }
        }

    /**
     * Null user fields are stored as empty strings. The change event uses code 4, and lyrics
     * status is reset only when refreshLyrics is true.
     */
    fun updateUserSongInfo(audioInfo: AudioInfo, refreshLyrics: Boolean): Int {
        val source = audioDataSource
        source.clearCache(audioInfo.id)
        val userSongCover = audioInfo.userSongCover ?: ""
        val userArtist = audioInfo.userArtist ?: ""
        val userAlbum = audioInfo.userAlbum ?: ""
        val userSongName = audioInfo.userSongName ?: ""
        val id = audioInfo.id
        val result = AudioDbManager.audioDao.updateUserInfo(userSongCover, userArtist, userAlbum, userSongName, id)
        audioChangeEvent.postValue(Pair(4, arrayOf(audioInfo.id)))
        if (refreshLyrics) {
            updateLyricsStatus(0, audioInfo.id)
        }
        return result
    }

    override fun getAudioFolderList(): List<AudioFolderInfo> {
        return AudioDbManager.audioRoomDao.queryAudioFolders()
    }

    /**
     * Same lazy pattern as getAlbumAudioStatus: the first active observer of an empty status
     * starts loadArtistAudio.
     */
    fun getArtistAudioStatus(artist: String): MutableLiveData<LoadState> =
        artistAudioStatusMap.getOrPut(artist) {
            object : MutableLiveData<LoadState>() {
                override fun onActive() {
                    super.onActive()
                    if (value == null) {
                        loadArtistAudio(artist)
                    }
                }
            }
        }

    override fun getAllAudioFolderList(): List<AudioFolderInfo> {
        return AudioDbManager.audioRoomDao.queryAllAudioFolders()
    }

    override fun getAudioListByFolder(parentFolder: String): List<AudioInfo> {
        return AudioDbManager.audioRoomDao.queryByParentFolder(parentFolder)
    }

    override fun refreshAudio() {
        refreshAllAudio("home_audio")
    }

    /**
     * Any exception from the id query yields an empty list.
     */
    override fun getAudioListByIds(ids: List<String>, includeOnline: Boolean): List<AudioInfo> {
        return runCatching { audioDataSource.queryByIds(ids, includeOnline) }.getOrDefault(emptyList())
    }

    /**
     * The keys are "all", "folder" and "duration"; any other value returns the hidden audio list.
     * "duration" asks the DAO for items below the minimum duration, using the current filter
     * switch.
     */
    override fun getHiddenAudioList(mediaHideType: String): List<AudioInfo> {
        return when (mediaHideType) {
            "all" -> {
                val settings = MediaSettings
                val minDuration = settings.getMinDuration()
                val durationFilterOpen = settings.isDurationFilterOpen()
                val hiddenFolders = FolderManager.hiddenFolderStore.getPaths()
                AudioDbManager.audioDao.queryAllAudio(minDuration, durationFilterOpen, hiddenFolders)
            }
            "folder" -> AudioDbManager.audioRoomDao.queryInHiddenFolders()
            "duration" -> {
                val settings = MediaSettings
                val minDuration = settings.getMinDuration()
                val durationFilterOpen = settings.isDurationFilterOpen()
                AudioDbManager.audioDao.queryShortAudio(minDuration, durationFilterOpen)
            }
            else -> AudioDbManager.audioRoomDao.queryHiddenAudio()
        }
    }

    /**
     * Status per folder group. The first active observer of an empty status starts
     * loadFolderAudio, which posts REFRESHING and DONE to this same instance.
     */
    fun getFolderVideoStatus(folder: MultiAudioFolder): MutableLiveData<LoadState> =
        folderAudioStatusMap.getOrPut(folder) {
            object : MutableLiveData<LoadState>() {
                override fun onActive() {
                    super.onActive()
                    if (value == null) {
                        loadFolderAudio(folder)
                    }
                }
            }
        }

    /**
     * Returns null when the playlist is missing. Otherwise its items are loaded and sorted by
     * queryPlaylistFiles before it is returned.
     */
    override suspend fun queryPlaylistDetailById(playlistId: String): Playlist? {
        val playlist = queryPlaylistById(playlistId) ?: return null
        playlist.audioList = queryPlaylistFiles(playlist)
        return playlist
    }

    override fun getFolderConfig(): FolderConfig {
        return FolderManager.folderConfig
    }

    override fun hideFolders(vararg folder: String): Job {
        return FolderManager.folderHider.hide(folder.toList())
    }

    fun getSortType(sortKey: SortKey): SortType {
        return MediaSettings.getSortType(2, sortKey.key)
    }

    /**
     * The refresh time is reset to 0 before scanAudio runs.
     */
    override suspend fun rescanAudio() {
        setRefreshTime(0L)
        audioDataSource.scanAudio()
    }

    /**
     * The exclude list is cleared and refilled, so paths from an earlier call do not carry over.
     * The minimum duration is given in seconds and stored in milliseconds, for example 30 becomes
     * 30000; the cached value is cleared just before. The duration switch is also saved to
     * preferences. The extension is replaced only when the config supplies one, so a null keeps
     * any earlier wrapper.
     */
    fun initialize(context: Context, config: MediaInitConfig) {
        val audioConfig = config.audioConfig
        val excludePaths = PathFilter.excludePaths
        excludePaths.clear()
        excludePaths.addAll(audioConfig.excludePaths)
        MediaFormat.audioSuffixes = audioConfig.audioSuffixes.toTypedArray()
        val settings = MediaSettings
        MediaSettings.defaultSortType = audioConfig.defaultSortType
        MediaSettings.defaultSortDesc = audioConfig.defaultSortDesc
        MediaSettings.folderSortType = audioConfig.folderSortType
        MediaSettings.folderSortDesc = audioConfig.folderSortDesc
        MediaSettings.albumSortType = audioConfig.albumSortType
        MediaSettings.albumSortDesc = audioConfig.albumSortDesc
        val minDurationMs = audioConfig.minDurationSeconds * 1000L
        MediaSettings.minDurationCache = null
        MediaSettings.minDurationMs = minDurationMs
        MediaSettings.isOpenDurationAudio = audioConfig.isOpenDurationAudio
        settings.getEditor().putBoolean("key_is_open_duration_audio", MediaSettings.isOpenDurationAudio).apply()
        val source = audioDataSource
        source.queryConfig.minDuration = settings.getFilterMinDuration(2)
        source.queryConfig.durationFilterOpen = settings.isFilterDurationOpen(2)
        source.queryConfig.excludeFolders = emptyList()
        source.onlineAudioLoader = audioConfig.onlineAudioLoader
        AudioDbManager.databaseOptions = audioConfig.databaseOptions
        source.audioMapper = audioConfig.audioMapper
        source.audioFilter = audioConfig.audioFilter
        val extension = audioConfig.mediaExtension
        if (extension != null) {
            audioDataSource.extension = MediaExtensionWrapper(extension)
        }
        if (!fileChangeListenerAdded) {
            fileChangeListenerAdded = true
            ExtFileHelper.addFileChangeListener { startRefreshAllAudio() }
        }
        // MediaStore changes and file changes both lead to startRefreshAllAudio.
        val onAudioChanged: () -> Unit = { startRefreshAllAudio() }
        val observerManager = audioDataSource.observerManager
        // drop the observers of a previous initialization
        if (observerManager.observers.isNotEmpty()) {
            for (observer in observerManager.observers) {
                AppContextHolder.context.contentResolver.unregisterContentObserver(observer)
            }
            observerManager.observers = ArrayList()
        }
        // Registration is posted to the main looper. The observer joins observerManager.observers
        // only after it is registered, so a later initialize can unregister it.
        val audioObserver = MediaObserverManager.AudioContentObserver(onAudioChanged)
        Handler(Looper.getMainLooper()).post {
            AppContextHolder.context.contentResolver.registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, audioObserver
            )
            observerManager.observers.add(audioObserver)
        }
        // The DAO layer reads the config through this provider. Then the week history is checked
        // and the first full load starts on IO.
        AudioDbManager.configProvider = { audioConfig }
        clearWeekHistoryIfNeeded()
        MediaScope.appScope().launch(Dispatchers.IO) {
            asyncRefreshAllAudio()
        }
    }

    override fun getAudioAddedAfter(time: Long): List<AudioInfo> {
        return AudioDbManager.audioRoomDao.queryAddedAfter(time)
    }

    /**
     * Returns -1 without saving when allAudioList has not been loaded or is empty. Online ids go
     * to the online lyrics table after conversion, the rest to the local one, and the insert
     * result is returned. notifyDataChanged runs afterwards in a coroutine.
     */
    fun saveLyrics(info: AudioLyricsInfo): Long {
        val value = allAudioList.value
        if (value.isNullOrEmpty()) {
            return -1L
        }
        val result: Long = if (AudioIdUtils.isOnlineId(info.audioId)) {
            AudioDbManager.onlineLyricsDao.insert(info.toOnLineAudioLyricsInfo())
        } else {
            AudioDbManager.lyricsRoomDao.insert(info)
        }
        MediaScope.appScope().launch {
            notifyDataChanged()
        }
        return result
    }

    override fun showFolders(vararg folder: String): Job {
        return FolderManager.folderHider.show(folder.toList())
    }

    fun isSortDesc(sortKey: SortKey): Boolean {
        return MediaSettings.isSortDesc(2, sortKey.key)
    }

    /**
     * Finds every cached folder group whose paths contain a changed item's parent folder, then
     * patches each cached list. An item is replaced when its id matches one of infos; a list is
     * reposted only when at least one item matched.
     */
    fun onAudioInfoChanged(vararg infos: AudioInfo) {
        val changedFolders = LinkedHashSet<MultiAudioFolder>()
        for (info in infos) {
            for (folder in folderAudioMap.keys) {
                if (folder.folderPaths.contains(info.parentFolder)) {
                    changedFolders.add(folder)
                }
            }
        }
        // replaces the changed items of a list, tells whether anything was replaced
        val updater: (List<AudioInfo>) -> Pair<Boolean, List<AudioInfo>> = { list ->
            var changed = false
            val result = list.map { old ->
                val newInfo = infos.firstOrNull { it.id == old.id }
                if (newInfo != null) {
                    changed = true
                    newInfo
                } else {
                    old
                }
            }
            Pair(changed, result)
        }
        // allAudioList, the folder groups and the search results are patched from copies of their
        // current values.
        updateLiveDataList(allAudioList, allAudioList.value?.toMutableList(), updater)
        if (changedFolders.isNotEmpty()) {
            for (folder in changedFolders) {
                val data = folderAudioMap[folder]
                if (data != null) {
                    updateLiveDataList(data, data.value?.toMutableList(), updater)
                }
            }
        }
        if (!searchAudioList.value.isNullOrEmpty()) {
            updateLiveDataList(searchAudioList, searchAudioList.value?.toMutableList(), updater)
        }
        // When libraryAudioList has no items, the cache is used only if its size differs from the
        // live value's. Example: a cache of 5 items and a null live value differ, so matches are
        // posted from the cache; when both are null, nothing is done.
        if (libraryAudioList.value.isNullOrEmpty()) {
            if (libraryAudioCache?.size != libraryAudioList.value?.size) {
                libraryAudioCache = updateLiveDataList(libraryAudioList, libraryAudioCache, updater)
            }
        } else {
            libraryAudioCache = updateLiveDataList(libraryAudioList, libraryAudioCache, updater)
        }
        // Each playlist's items are patched too. Its transform returns the updated list unchanged.
        for (entry in getPlaylistAudioMap().entries) {
            updateLiveDataList(entry.value, entry.value.value?.toMutableList(), updater) { list, _ -> list }
        }
        for (entry in albumAudioMap.entries) {
            updateLiveDataList(entry.value, entry.value.value?.toMutableList(), updater)
        }
        for (entry in artistAudioMap.entries) {
            updateLiveDataList(entry.value, entry.value.value?.toMutableList(), updater)
        }
        val collectionData = getCollectionAudioLiveData()
        val collectionValue = collectionData.value
        // skip only when the live data is empty and already matches the cached list
        if (!collectionValue.isNullOrEmpty() || collectionData.value?.size != collectionAudioList.size) {
            collectionAudioList = updateLiveDataList(collectionData, collectionAudioList, updater) ?: ArrayList()
        }
        // Album, artist and folder summaries are rebuilt in the background, since item changes may
        // alter them. notifyDataChanged is called right away, without waiting for them.
        MediaScope.appScope().launch {
            loadAlbumList()
            loadArtistList()
            loadFolderList()
        }
        notifyDataChanged()
    }

    /**
     * When updater reports a change, the result, optionally passed through transform, is posted
     * and returned as a mutable copy. For a null or empty list, or when nothing matched, nothing
     * is posted and the input list is returned as is, which may be null. Callers store the return
     * value as their new cache.
     */
    fun updateLiveDataList(
        data: MutableLiveData<List<AudioInfo>>,
        list: List<AudioInfo>?,
        updater: (List<AudioInfo>) -> Pair<Boolean, List<AudioInfo>>,
        transform: ((List<AudioInfo>, MutableLiveData<List<AudioInfo>>) -> List<AudioInfo>?)? = null
    ): List<AudioInfo>? {
        if (!list.isNullOrEmpty()) {
            val result = updater(list)
            if (result.first) {
                val newList = transform?.invoke(result.second, data) ?: result.second
                data.postValue(newList)
                return newList.toMutableList()
            }
        }
        return list
    }

    /**
     * Reads the current completion count and writes a record with it plus one: 3 becomes 4, and no
     * record gives 1.
     */
    suspend fun addCompleteHistory(audioId: String) {
        val history = AudioDbManager.historyRoomDao.queryCompleteHistory(audioId)
        val playCount = if (history != null) history.playCount + 1 else 1
        val info = AudioCompleteHistoryInfo(audioId)
        info.playCount = playCount
        AudioDbManager.historyRoomDao.insertCompleteHistory(info)
    }

    /**
     * Same counting as addCompleteHistory, for the play history. The recent list is then reloaded
     * so observers see the new entry.
     */
    suspend fun addPlayHistory(audioId: String) {
        val historyDao = AudioDbManager.historyDao
        val history = historyDao.queryHistory(audioId)
        val playCount = if (history != null) history.playCount + 1 else 1
        val info = AudioHistoryInfo(audioId)
        info.playCount = playCount
        historyDao.insertHistory(info)
        MediaScope.appScope().launch {
            loadRecentPlayAudio()
        }
    }

    /**
     * Each completion inserts a new week record and keeps no count. clearWeekHistoryIfNeeded
     * empties these records.
     */
    suspend fun addWeekCompleteHistory(audioId: String) {
        val info = AudioWeekCompleteHistoryInfo(audioId)
        AudioDbManager.historyRoomDao.insertWeekCompleteHistory(info)
    }

    /**
     * The sort setting key comes from the hash of the first folder's path, so sort choices are
     * stored per folder group. The list is then posted to the group's LiveData, which is created
     * if needed. A LiveData created here reloads its folder when it becomes active without a
     * value.
     */
    fun loadFolderAudioList(folder: MultiAudioFolder) {
        val path = folder.folderInfo.getOrNull(0)?.path ?: ""
        val sortKey = "folder_" + path.hashCode()
        val list = audioDataSource.queryList(
            AudioQuery(2, MediaSettings.getSortType(2, sortKey), MediaSettings.isSortDesc(2, sortKey), "", folder.folderPaths)
        )
        folderAudioMap.getOrPut(folder) {
            object : MutableLiveData<List<AudioInfo>>() {
                override fun onActive() {
                    super.onActive()
                    if (value == null) {
                        loadFolderAudio(folder)
                    }
                }
            }
        }.postValue(list)
    }

    /**
     * Same query as asyncRefreshAllAudio's default, but it posts nothing and changes no state.
     */
    fun getAllAudioSync(): List<AudioInfo> {
        return audioDataSource.queryList(
            AudioQuery(6, MediaSettings.getSortType(2, ""), MediaSettings.isSortDesc(2, ""), syncStatus = listOf(0, 2))
        )
    }

    /**
     * The playlist's items are queried newest first, then reordered by sortPlaylistFiles according
     * to the playlist's own sort settings.
     */
    override fun queryPlaylistFiles(playlist: Playlist): List<AudioInfo> {
        val list = audioDataSource.queryList(
            AudioQuery(5, SortType.CREATE_TIME, true, playlistId = playlist.id), true
        ).toMutableList()
        sortPlaylistFiles(playlist, list)
        return list
    }

    /**
     * Waits for the base class removal to finish before it recomputes the cover, so the cover
     * reflects the remaining items. Example event: playlist "p1" with ids "a" and "b" posts code 5
     * with ["p1", "a", "b"].
     */
    override fun removeFileForPlaylist(playlistId: String, vararg videoIds: String): Job {
        return MediaScope.appScope().launch {
            super.removeFileForPlaylist(playlistId, *videoIds).join()
            updatePlaylistCover(playlistId)
            audioChangeEvent.postValue(Pair(5, arrayOf(playlistId) + videoIds))
        }
    }

    fun loadRecentPlayAudio() {
        MediaScope.appScope().launch {
            recentPlayAudioList.postValue(audioDataSource.queryRecentPlayAudio())
        }
    }

    override fun getDataSource(): MediaDataSource<AudioInfo, MediaExtension> {
        return audioDataSource
    }

    override fun setPlaylistFiles(playlist: Playlist, fileInfoList: List<AudioInfo>) {
        playlist.audioList = fileInfoList.toMutableList()
    }

    fun removeAudio(vararg videoId: String): Job {
        return MediaScope.appScope().launch {
            audioDataSource.removeAudio(*videoId)
        }
    }

    /**
     * Waits for the add job, if one is returned, before it updates the cover.
     */
    fun addFileToPlaylist(playlistId: String, vararg fileIds: String): Job {
        return MediaScope.appScope().launch {
            addFilesToPlaylist(playlistId, *fileIds)?.join()
            updatePlaylistCover(playlistId)
        }
    }

    /**
     * Posts REFRESHING, the album's items, then DONE, all through postValue in that order. The
     * album's list LiveData is created if it is missing.
     */
    fun loadAlbumAudio(album: String) {
        MediaScope.appScope().launch {
            val status = getAlbumAudioStatus(album)
            status.postValue(LoadState.REFRESHING)
            albumAudioMap.getOrPut(album) { MutableLiveData() }.postValue(audioDataSource.queryAlbumAudio(album))
            status.postValue(LoadState.DONE)
        }
    }

    fun loadArtistAudio(artist: String) {
        MediaScope.appScope().launch {
            val status = getArtistAudioStatus(artist)
            status.postValue(LoadState.REFRESHING)
            artistAudioMap.getOrPut(artist) { MutableLiveData() }.postValue(audioDataSource.queryArtistAudio(artist))
            status.postValue(LoadState.DONE)
        }
    }

    /**
     * The ids are reloaded without online items and fed to onAudioInfoChanged, which replaces the
     * cached copies that share these ids.
     */
    fun refreshAudioInfo(vararg audioIds: String) {
        MediaScope.appScope().launch {
            val infos = getAudioListByIds(audioIds.toList(), false)
            onAudioInfoChanged(*infos.toTypedArray())
        }
    }

    /**
     * Stores the last refresh time for this media kind; rescanAudio passes 0.
     */
    fun setRefreshTime(time: Long) {
        MediaSettings.setRefreshTime(time, 2)
    }

    /**
     * Wraps loadFolderAudioList with status updates on the folder's status LiveData, which
     * getFolderVideoStatus creates if needed.
     */
    fun loadFolderAudio(multiAudioFolder: MultiAudioFolder): Job {
        return MediaScope.appScope().launch {
            val status = getFolderVideoStatus(multiAudioFolder)
            status.postValue(LoadState.REFRESHING)
            loadFolderAudioList(multiAudioFolder)
            status.postValue(LoadState.DONE)
        }
    }

    fun loadLibraryAudioList() {
        MediaScope.appScope().launch {
            refreshLibraryAudioList()
        }
    }

    fun loadFolderList() {
        MediaScope.appScope().launch {
            folderList.postValue(getAudioFolderList())
        }
    }

    fun updateLyricsStatusAsync(status: Int, vararg ids: String): Job {
        return MediaScope.appScope().launch {
            updateLyricsStatus(status, *ids)
        }
    }

    fun renameAudio(id: String, newName: String?): Job {
        return MediaScope.appScope().launch {
            audioDataSource.renameAudio(id, newName)
        }
    }

    /**
     * The callback gets the data source's success result on the main thread. activity is passed to
     * the data source as given and may be null.
     */
    fun deleteAudio(activity: FragmentActivity?, callback: ((Boolean) -> Unit)?, vararg audioInfo: AudioInfo) {
        val startTime = System.currentTimeMillis()
        MediaScope.appScope().launch {
            val success = audioDataSource.deleteAudio(activity, *audioInfo)
            MediaLog.d("xmedia", "deleteAudio cost: " + (System.currentTimeMillis() - startTime))
            withContext(Dispatchers.Main) {
                callback?.invoke(success)
            }
        }
    }

    fun refreshPlaylistCover(playlistId: String): Job {
        return MediaScope.appScope().launch {
            updatePlaylistCover(playlistId)
        }
    }

    /**
     * Only the fix status column is changed. Unlike updateDorreRixInfo, no cache is cleared and no
     * lyrics status is reset.
     */
    fun updateDorreRixStatus(status: Int, vararg ids: String) {
        MediaScope.appScope().launch {
            AudioDbManager.audioDao.updateFixStatus(status, *ids)
        }
    }

    /**
     * Playlist sort codes map as follows: 1 to size, 2 to name, 3 to length, and 7 to custom
     * order, which is always passed true for descending. Any other code, for example 5, sorts by
     * playlist time in the playlist's direction. The passed list is returned.
     */
    override fun sortPlaylistFiles(playlist: Playlist, fileInfoList: List<AudioInfo>): List<AudioInfo> {
        when (playlist.sortType) {
            1 -> MediaSorter.sort(fileInfoList, SortType.SIZE, playlist.isDesc)
            2 -> MediaSorter.sort(fileInfoList, SortType.NAME, playlist.isDesc)
            3 -> MediaSorter.sort(fileInfoList, SortType.LENGTH, playlist.isDesc)
            7 -> MediaSorter.sort(fileInfoList, SortType.PLAYLIST_CUSTOMIZE, true)
            else -> MediaSorter.sort(fileInfoList, SortType.PLAYLIST_TIME, playlist.isDesc)
        }
        return fileInfoList
    }

    /**
     * Returns at once. When the list has no items, a load is started and its result arrives later
     * through postValue.
     */
    fun getLibraryAudioLiveData(): LiveData<List<AudioInfo>> {
        if (libraryAudioList.value.isNullOrEmpty()) {
            loadLibraryAudioList()
        }
        return libraryAudioList
    }

    /**
     * Same pattern for recent plays: a load starts only while the list has no items.
     */
    fun getRecentPlayAudioLiveData(): LiveData<List<AudioInfo>> {
        if (recentPlayAudioList.value.isNullOrEmpty()) {
            loadRecentPlayAudio()
        }
        return recentPlayAudioList
    }

    override fun getCollectionPlaylistId(): String = "collection_audio_palylist_id"

    /**
     * Returns the items already attached to the playlist and does not query; a playlist without
     * items gives an empty list.
     */
    override fun getPlaylistFiles(playlist: Playlist): List<AudioInfo> {
        return playlist.audioList ?: emptyList()
    }

    fun loadAlbumList() {
        MediaScope.appScope().launch {
            albumList.postValue(audioDataSource.queryAlbums())
        }
    }

    fun loadArtistList() {
        MediaScope.appScope().launch {
            artistList.postValue(audioDataSource.queryArtists())
        }
    }
}
