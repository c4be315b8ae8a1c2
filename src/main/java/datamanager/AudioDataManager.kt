/*
 * Keeps the audio library's in-memory state as lazily created LiveData lists and per-key LiveData
 * maps, and connects them to AudioRepo and the DAOs that query, scan and write songs, lyrics, play
 * history and playlists. A full refresh goes through asyncRefreshAllAudio: it scans, re-queries
 * the main song list and posts the scan stages, then re-queries only the folder, album, artist and
 * playlist entries that currently have observers. Edits and deletions go the other way:
 * notifyAudioDeleted filters the lists already held in memory instead of re-querying them, and the
 * update methods write to the database and clear the repository's cached rows. The shared state is
 * refreshJob, which lets only one refresh run at a time, searchJob, which keeps only the latest
 * search, and allAudioList, which mirrors allAudioLiveData. init is meant to run first: it copies
 * the audio configuration into MediaConfig and the repository and registers the content observers
 * that start refreshes.
 */
package datamanager

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import logging.LogUtil
import app.codec.MediaConfig
import app.storage2.MediaType
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import app.media6.MediaDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaFormats
import media.MediaQuery
import media.RefreshState
import media.ScanStage
import media.SortField
import media.NamedValue as SortScene
import app.audio.model.AlbumInfo
import app.audio.model.ArtistInfo
import app.audio.model.AudioCompleteHistoryInfo
import app.audio.model.AudioHistoryInfo
import app.audio.model.AudioLyricsInfo
import com.raldanor.ta.database.entity.PlaylistHistoryInfo
import app.audio.model.MultiAudioFolder
import app.audio.model.AudioFolderInfo
import app.audio.model.OnLineAudioLyricsInfo
import app.media.audio.AudioRepo
import app.media2.MediaLibraryUtils
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * A singleton, so every screen reads and posts the same LiveData instances. The members marked
 * override implement hooks of FileRepository, and getDataKey names the playlist that the delete
 * calls refuse to remove.
 */
object AudioDataManager : FileRepository() {

    @JvmField internal val repository = AudioRepo()

    /**
     * Holds the last launched search so that searchAudio can cancel it before it starts a new one.
     */
    var searchJob: Job? = null

    /**
     * A plain copy of the list posted to allAudioLiveData. refreshAllAudioList sets both together,
     * and notifyAudioDeleted filters this copy, not the LiveData's value, and then stores the
     * result back here.
     */
    var allAudioList: List<AudioInfo>? = null

    // job of the running full refresh, null while no refresh is running
    var refreshJob: Job? = null

    // statistics are only reported after the first full refresh
    var isFirstRefresh = true

    // the app-state listener that clears old play history is added only once
    private var weekHistoryListenerAdded = false

    /**
     * Every LiveData below is created on first access and written with postValue, so any thread
     * can update it. This one holds the unfiltered result of repository.queryAllAudio.
     */
    val allAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * Set to REFRESHING before and to DONE after each refreshAllAudioList query.
     */
    val refreshStateLiveData: MutableLiveData<RefreshState> by lazy {
        MutableLiveData<RefreshState>()
    }

    /**
     * Exposed to callers through getLastAddedLiveData.
     */
    val recentAddedLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * Posted by queryAndNotifyAlbumList. A full refresh re-queries it only while it has observers.
     */
    val albumListLiveData: MutableLiveData<List<AlbumInfo>> by lazy {
        MutableLiveData<List<AlbumInfo>>()
    }

    /**
     * Posted by queryAndNotifyArtistList. Like the album list, a refresh re-queries it only while
     * it is observed.
     */
    val artistListLiveData: MutableLiveData<List<ArtistInfo>> by lazy {
        MutableLiveData<List<ArtistInfo>>()
    }

    /**
     * Holds the songs that have a lyrics row, each with hasLyrics set to true, ordered by the sort
     * stored under the "lyrics_playlist_id" key.
     */
    val lyricsAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * A full refresh moves this through REFRESHING, then MEDIA_DONE once the main list is posted,
     * then ALL_DONE after every dependent list has been re-queried.
     */
    val scanStageLiveData: MutableLiveData<ScanStage> by lazy {
        MutableLiveData<ScanStage>()
    }

    /**
     * Holds the visible songs (song states 0 and 2) in the main list's sort order. Each refresh
     * compares the new query against the value here to find newly added songs.
     */
    val audioListLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * Posted only when a refresh finds more songs than this list previously held. It holds the
     * songs of the new list that are not in the old one.
     */
    val newAddedAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    val audioUpdateLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    val deletedAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * Holds only the results of the latest searchAudio call. notifyAudioDeleted also removes
     * deleted songs from it.
     */
    val searchAudioLiveData: SearchAudioLiveData by lazy {
        SearchAudioLiveData()
    }

    /**
     * Entries are created by loadFolderAudio through getOrPut. It is a ConcurrentHashMap, so the
     * refresh can iterate over it while other coroutines add folders without a
     * ConcurrentModificationException.
     */
    val folderLiveDataMap: MutableMap<MultiAudioFolder, MutableLiveData<List<AudioInfo>>> by lazy {
        ConcurrentHashMap<MultiAudioFolder, MutableLiveData<List<AudioInfo>>>()
    }

    /**
     * A pair of an integer code and song ids. updateAudioDisplayInfo posts code 4 together with
     * the id of the song it edited.
     */
    val changeLiveData: MutableLiveData<Pair<Int, Array<String>>> by lazy {
        MutableLiveData<Pair<Int, Array<String>>>()
    }

    /**
     * Re-posted after each addPlayCount, holding the songs together with their play counts.
     */
    val mostPlayedLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    val recentPlayedLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    val playingAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * Keyed by album name. Unlike the folder map this LinkedHashMap is not concurrent, and its
     * iteration follows the order in which the keys were inserted.
     */
    val albumLiveDataMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy {
        LinkedHashMap<String, MutableLiveData<List<AudioInfo>>>()
    }

    val albumDetailLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * Keyed by artist name. queryAndNotifyArtistAudio posts only to an artist that already has an
     * entry here.
     */
    val artistLiveDataMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy {
        LinkedHashMap<String, MutableLiveData<List<AudioInfo>>>()
    }

    val artistDetailLiveData: MutableLiveData<List<AudioInfo>> by lazy {
        MutableLiveData<List<AudioInfo>>()
    }

    /**
     * The id of the collection playlist. removePlaylist and deletePlaylist compare against this
     * value so that this playlist is never deleted.
     */
    override fun getDataKey(): String {
            return "collection_audio_palylist_id"
        }

    /**
     * Returns null, and launches nothing, for the collection playlist. For any other id it returns
     * the job that deletes the playlist in the background, so callers must handle a null result.
     */
    fun removePlaylist(playlistId: String): Job? {
        return if (playlistId != "collection_audio_palylist_id") {
            DataScope.get().launch { deletePlaylistById(playlistId) }
        } else {
            null
        }
    }

    // removes the given audios from every list that is currently held in memory
    fun notifyAudioDeleted(vararg infos: AudioInfo) {
        // Gathers every folder group whose paths contain the parent folder of any deleted song.
        // The LinkedHashSet keeps a group that matches several songs to a single entry, so each
        // group is filtered only once.
        val folders = LinkedHashSet<MultiAudioFolder>()
        for (info in infos) {
            for (folder in folderLiveDataMap.keys) {
                if (folder.paths.contains(info.parentFolder)) {
                    folders.add(folder)
                }
            }
        }
        // One filter is shared by every list below. updateListLiveData posts a list only when this
        // filter reports that something was removed.
        val filter = AudioRemoveFilter(infos)
        // toMutableList hands the filter a new list, so the list that the LiveData currently holds
        // is not changed in place.
        updateListLiveData(audioListLiveData, audioListLiveData.value?.toMutableList(), filter, null)
        if (folders.isNotEmpty()) {
            for (folder in folders) {
                val liveData = folderLiveDataMap[folder]
                if (liveData != null) {
                    updateListLiveData(liveData, liveData.value?.toMutableList(), filter, null)
                }
            }
        }
        // The search results are filtered only while a search has produced songs.
        if (!searchAudioLiveData.value.isNullOrEmpty()) {
            updateListLiveData(searchAudioLiveData, searchAudioLiveData.value?.toMutableList(), filter, null)
        }
        if (allAudioLiveData.value.isNullOrEmpty()) {
            if (allAudioList?.size != allAudioLiveData.value?.size) {
                // The filtered result is stored back into allAudioList so the cached copy stays
                // equal to what was posted.
                allAudioList = updateListLiveData(allAudioLiveData, allAudioList, filter, null)
            }
        } else {
            allAudioList = updateListLiveData(allAudioLiveData, allAudioList, filter, null)
        }
        // Playlist entries also get a transform built from the entry. It runs on the filtered list
        // before the result is posted.
        for (entry in playlistLiveDataMap.entries) {
            val liveData = entry.value
            updateListLiveData(liveData, entry.value.value?.toMutableList(), filter, PlaylistEntrySorter(entry))
        }
        // Album and artist entries are filtered the same way, without a transform.
        for (entry in albumLiveDataMap.entries) {
            val liveData = entry.value
            updateListLiveData(liveData, entry.value.value?.toMutableList(), filter, null)
        }
        for (entry in artistLiveDataMap.entries) {
            val liveData = entry.value
            updateListLiveData(liveData, entry.value.value?.toMutableList(), filter, null)
        }
        val collectionValue = collectionAudioLiveData.value
        val unchanged = collectionValue.isNullOrEmpty() &&
            collectionAudioLiveData.value?.size == collectionAudioList.size
        if (!unchanged) {
            val newList = updateListLiveData(collectionAudioLiveData, collectionAudioList, filter, null)
            // updateListLiveData has a nullable return type, so the elvis operator keeps
            // collectionAudioList a non-null list.
            collectionAudioList = newList ?: ArrayList()
        }
        // Album and artist counts may change after a deletion, so both summaries are re-queried.
        // Each query also launches its own coroutine.
        DataScope.get().launch {
            queryAndNotifyAlbumList()
            queryAndNotifyArtistList()
        }
        // The playlist overview is re-queried as well, because playlists may have lost songs.
        queryAndNotifyPlaylist()
    }

    fun loadFolderAudio(folder: MultiAudioFolder) {
        // The sort setting is keyed by the hashCode of the group's first folder path. Groups that
        // share their first folder therefore share one stored sort.
        val firstFolder = folder.folders.getOrNull(0)
        val path = firstFolder?.path ?: ""
        val sortKey = "folder_" + path.hashCode()
        // This is a type 2 query restricted to every path of the group, sorted by the media-type-2
        // setting stored under the folder's key.
        val query = MediaQuery(
            type = 2,
            sortType = MediaConfig.getSortType(2, sortKey),
            isDesc = MediaConfig.isDesc(2, sortKey),
            keyword = "",
            folderPaths = folder.paths
        )
        // This is a blocking query, so callers run it off the main thread, as refreshFolderAudio
        // does.
        val list = repository.queryAudioList(query, true)
        // The first load creates the group's FolderAudioLiveData. Later loads post to the same
        // instance, so existing observers see the new list.
        folderLiveDataMap.getOrPut(folder) { FolderAudioLiveData(folder) }.postValue(list)
    }

    fun refreshAllAudioList() {
        refreshStateLiveData.postValue(RefreshState.REFRESHING)
        // This query blocks, so loadAllAudio launches this method in a coroutine. The posts around
        // it let the UI show that it is running.
        val list = repository.queryAllAudio().toMutableList()
        allAudioList = list
        allAudioLiveData.postValue(list)
        refreshStateLiveData.postValue(RefreshState.DONE)
    }

    fun removeVideosFromPlaylist(playlistId: String, vararg videoIds: String): Job {
        // Deletes the given ids from the playlist in the background. removeAudioFromPlaylist
        // routes audio ids through this same method.
        return DataScope.get().launch { deleteFromPlaylist(playlistId, *videoIds) }
    }

    suspend fun refreshPlaylist(playlistId: String) {
        // Returns without posting anything when the playlist no longer exists.
        val playlist = queryPlaylistDetailById(playlistId) ?: return
        repository.fillPlaylistInfo(playlist)
        val audioList = playlist.audioList
        // A playlist with no audio list is notified as empty rather than skipped.
        notifyPlaylistChanged(playlist, audioList ?: ArrayList())
    }

    fun asyncRefreshAllAudio(action: String) {
        val context = AppContext.get()
        // Finds this process's name by matching its pid among the running app processes. If that
        // list is null, the name stays empty and the refresh is skipped.
        val myPid = Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        var processName = ""
        for (process in runningAppProcesses ?: emptyList()) {
            if (process.pid == myPid) {
                processName = process.processName
            }
        }
        // only the main process refreshes the media data
        if (context.packageName != processName) {
            return
        }
        // Both the timing logs and the statistics events measure from this moment.
        val startTime = System.currentTimeMillis()
        // A second call while a refresh is running returns at once and is dropped, not queued.
        // refreshJob goes back to null when the launched block ends, also when it fails.
        if (refreshJob != null) {
            return
        }
        // The refresh runs on IO. It scans first, then posts the main list, then re-queries the
        // lists that depend on it.
        refreshJob = DataScope.get().launch(Dispatchers.IO) {
            scanStageLiveData.postValue(ScanStage.REFRESHING)
            // Read before scanAudio, so the statistics event reports the previous scan time in its
            // "status" field.
            val lastScanTime = MediaConfig.getLastScanTime(2)
            repository.scanAudio()
            // The returned list also supplies the "count" value of the action event.
            val list = queryAndNotifyAudioList()
            LogUtil.d("xmedia", "asyncRefreshAllAudio media usetime = " + (System.currentTimeMillis() - startTime))
            scanStageLiveData.postValue(ScanStage.MEDIA_DONE)
            val mediaDoneTime = System.currentTimeMillis()
            // The new scan time is stored in a separate coroutine, so the refresh does not wait
            // for that write.
            DataScope.get().launch(Dispatchers.IO) {
                MediaConfig.setLastScanTime(mediaDoneTime, 2)
            }
            // Only observed folder groups are re-queried. An unobserved group keeps its old list
            // until the next loadFolderAudio.
            for ((folder, liveData) in folderLiveDataMap) {
                if (liveData.hasObservers()) {
                    refreshFolderAudio(folder)
                }
            }
            if (albumListLiveData.hasObservers()) {
                queryAndNotifyAlbumList()
            }
            // Each observed album gets its own coroutine. The entry is looked up again when the
            // query result is posted.
            for ((album, liveData) in albumLiveDataMap) {
                if (liveData.hasObservers()) {
                    DataScope.get().launch {
                        albumLiveDataMap[album]?.postValue(repository.queryAlbumAudioList(album))
                    }
                }
            }
            if (artistListLiveData.hasObservers()) {
                queryAndNotifyArtistList()
            }
            for ((artist, liveData) in artistLiveDataMap) {
                if (liveData.hasObservers()) {
                    queryAndNotifyArtistAudio(artist)
                }
            }
            // Also posts REFRESHING and DONE to refreshStateLiveData.
            refreshAllAudioList()
            if (playlistLiveData.hasObservers()) {
                queryAndNotifyPlaylist()
            }
            for ((playlistId, liveData) in playlistLiveDataMap) {
                if (liveData.hasObservers()) {
                    queryAndNotifyPlaylistDetail(playlistId)
                }
            }
            // The lyrics list is re-queried on every refresh, whether or not it is observed.
            queryAndNotifyLyricsAudio()
            scanStageLiveData.postValue(ScanStage.ALL_DONE)
            // Cleared before the statistics are gathered, so a new refresh can start while the
            // first-refresh statistics below are still being collected.
            refreshJob = null
            LogUtil.d("xmedia", "asyncRefreshAllAudio all finish  usetime = " + (System.currentTimeMillis() - startTime))
            // The action event is sent only for the sampled share of refreshes given by the
            // configured report rate.
            val actionEvent = Stats.event("xmedia_data_action")
            actionEvent.put("act", action)
            actionEvent.put("used_time", (System.currentTimeMillis() - startTime).toString())
            actionEvent.put("count", list.size.toString())
            actionEvent.put("type", "audio")
            actionEvent.put("status", lastScanTime.toString())
            actionEvent.reportSampled(MediaConfig.getReportRate())
            // isFirstRefresh lives in this object, so these statistics are collected once per
            // process.
            if (isFirstRefresh) {
                isFirstRefresh = false
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held.
                // noPermission is therefore true when it is missing, and every count field below
                // then reports "no_per" instead of a number.
                val noPermission = ContextCompat.checkSelfPermission(
                    AppContext.get(),
                    if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                    else "android.permission.WRITE_EXTERNAL_STORAGE"
                ) != 0
                // This type 6 query is sorted newest first. Its list is used for both the song
                // count and the duration buckets.
                val audioList = repository.queryAudioList(
                    MediaQuery(type = 6, sortType = SortField.CREATE_TIME, isDesc = true), true
                )
                val folderList = repository.queryFolderList(!MediaConfig.isShowHidden())
                val playlists = AudioDatabase.playlistDao.queryPlaylists(1, PlaylistConstants.favoritePlaylistId)
                // Durations are in milliseconds, and a song counts in the first bucket whose upper
                // bound is at least its duration. For example, 45,000 ms is over 30,000 and counts
                // in upTo1min; 7,200,000 counts in upTo2h, and 7,200,001 in over2h.
                var upTo10s = 0
                var upTo30s = 0
                var upTo1min = 0
                var upTo10min = 0
                var upTo30min = 0
                var upTo1h = 0
                var over2h = 0
                var upTo2h = 0
                for (info in audioList) {
                    val duration = info.duration
                    if (duration <= 10000L) {
                        upTo10s++
                        continue
                    }
                    if (duration <= 30000L) {
                        upTo30s++
                        continue
                    }
                    if (duration <= 60000L) {
                        upTo1min++
                        continue
                    }
                    if (duration <= 600000L) {
                        upTo10min++
                        continue
                    }
                    if (duration <= 1800000L) {
                        upTo30min++
                        continue
                    }
                    if (duration <= 3600000L) {
                        upTo1h++
                        continue
                    }
                    if (duration <= 7200000L) {
                        upTo2h++
                        continue
                    }
                    over2h++
                }
                val albumList = repository.queryAlbumList()
                val artistList = repository.queryArtistList()
                // The album and artist events are sampled by the report rate. The audio, folder
                // and playlist events further down use report() instead.
                val albumEvent = Stats.event("xmedia_statistics")
                albumEvent.put("count", if (noPermission) "no_per" else albumList.size.toString())
                albumEvent.put("type", "album")
                albumEvent.reportSampled(MediaConfig.getReportRate())
                val artistEvent = Stats.event("xmedia_statistics")
                artistEvent.put("count", if (noPermission) "no_per" else artistList.size.toString())
                artistEvent.put("type", "artist")
                artistEvent.reportSampled(MediaConfig.getReportRate())
                val lyricsDao = AudioDatabase.lyricsDao
                val staticLyricsCount = lyricsDao.countByType(0)
                val scrollLyricsCount = lyricsDao.countByType(1)
                val audioEvent = Stats.event("xmedia_statistics")
                audioEvent.put("count", if (noPermission) "no_per" else audioList.size.toString())
                audioEvent.put("static_lyrics_num", if (noPermission) "no_per" else staticLyricsCount.toString())
                audioEvent.put("scroll_lyrics_num", if (noPermission) "no_per" else scrollLyricsCount.toString())
                // The duration buckets go into generic event fields: c1 to c4 for the buckets up
                // to 10 min, then ext0 to ext2, then suffix for songs over 2 h.
                audioEvent.put("c1", if (noPermission) "no_per" else upTo10s.toString())
                audioEvent.put("c2", if (noPermission) "no_per" else upTo30s.toString())
                audioEvent.put("c3", if (noPermission) "no_per" else upTo1min.toString())
                audioEvent.put("c4", if (noPermission) "no_per" else upTo10min.toString())
                audioEvent.put("ext0", if (noPermission) "no_per" else upTo30min.toString())
                audioEvent.put("ext1", if (noPermission) "no_per" else upTo1h.toString())
                audioEvent.put("ext2", if (noPermission) "no_per" else upTo2h.toString())
                audioEvent.put("suffix", if (noPermission) "no_per" else over2h.toString())
                audioEvent.put("type", "audio")
                audioEvent.report()
                val folderEvent = Stats.event("xmedia_statistics")
                folderEvent.put("count", if (noPermission) "no_per" else folderList.size.toString())
                folderEvent.put("type", "audio_folder")
                folderEvent.report()
                val playlistEvent = Stats.event("xmedia_statistics")
                // The condition is written the other way round from the lines above, but the
                // mapping is the same: the size when the permission is held, "no_per" otherwise.
                playlistEvent.put("count", if (!noPermission) playlists.size.toString() else "no_per")
                playlistEvent.put("type", "audio_playlist")
                playlistEvent.report()
            }
        }
        refreshJob?.let { job -> job.invokeOnCompletion { if (refreshJob === job) refreshJob = null } }
    }

    fun searchAudio(keyword: String) {
        val startTime = System.currentTimeMillis()
        // Cancellation takes effect only at suspension points, so a search already past them may
        // still post its results.
        searchJob?.cancel()
        searchJob = DataScope.get().launch {
            searchAudioLiveData.postValue(repository.searchAudio(keyword))
            LogUtil.d("xmedia", "searchAudio usetime = " + (System.currentTimeMillis() - startTime))
        }
    }

    fun clearWeekPlayHistory() {
        // The stored timestamp limits the purge to once per calendar day. It is written before the
        // delete runs, so the purge is not retried that day if the delete fails.
        if (!DateUtils.isToday(MediaConfig.getPrefs().getLong("key_last_clear_audio_week_history", 0L))) {
            MediaConfig.getEditor().putLong("key_last_clear_audio_week_history", System.currentTimeMillis()).apply()
            DataScope.get().launch {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                // start of today minus seven days
                val time = calendar.timeInMillis - 604800000L
                AudioDatabase.historyDao.deleteBefore(time)
            }
        }
    }

    /**
     * Launches its own coroutine, so it can be called from any thread.
     */
    fun queryAndNotifyAlbumList() {
        DataScope.get().launch {
            val list = repository.queryAlbumList()
            albumListLiveData.postValue(list)
        }
    }

    /**
     * This is a blocking query, called from the refresh coroutine or from a launched block. The
     * list is returned so the refresh can report its size.
     */
    fun queryAndNotifyAudioList(): List<AudioInfo> {
        val states = listOf(0, 2)
        val query = MediaQuery(
            type = 6,
            sortType = MediaConfig.getSortType(2, ""),
            isDesc = MediaConfig.isDesc(2, ""),
            states = states
        )
        val list = repository.queryAudioList(query, true)
        // New songs are worked out only when a previous non-empty list exists and the new list is
        // larger. removeAll matches songs by AudioInfo equality. For example, with 2 songs removed
        // and 5 added, the list grows by 3 and newAddedAudioLiveData receives all 5 new songs.
        if (!audioListLiveData.value.isNullOrEmpty()) {
            if (list.size > audioListLiveData.value!!.size) {
                val newList = list.toMutableList()
                newList.removeAll(audioListLiveData.value!!)
                newAddedAudioLiveData.postValue(newList.toList())
            }
        }
        audioListLiveData.postValue(list)
        LogUtil.d("xmedia", "asyncRefreshAllAudio size: " + list.size)
        return list
    }

    fun queryAndNotifyArtistList() {
        DataScope.get().launch {
            val list = repository.queryArtistList()
            artistListLiveData.postValue(list)
        }
    }

    fun queryAndNotifyLyricsAudio() {
        DataScope.get().launch {
            // Loads every song id that has a lyrics row, with filterHidden set to false, so songs
            // in hidden places are still included.
            val list = repository.queryAudioInfoList(AudioDatabase.lyricsDao.queryAudioIds(), false)
            for (info in list) {
                info.hasLyrics = true
            }
            val sortedList = ArrayList(list)
            MediaLibraryUtils.sortArrayList(
                sortedList,
                MediaConfig.getSortType(2, "lyrics_playlist_id"),
                MediaConfig.isDesc(2, "lyrics_playlist_id")
            )
            lyricsAudioLiveData.postValue(sortedList)
        }
    }

    /**
     * Loads the playlist's songs with a type 5 query, then reorders them by the playlist's own
     * sort type.
     */
    override fun queryPlaylistAudios(playlist: Playlist): List<AudioInfo> {
        val query = MediaQuery(type = 5, sortType = SortField.CREATE_TIME, isDesc = true, playlistId = playlist.id)
        val list = ArrayList(repository.queryAudioList(query, true))
        // queryPlaylistFiles sorts the ArrayList in place, so its return value is not needed here.
        queryPlaylistFiles(playlist, list)
        return list
    }

    /** The songs the lists show (song_status 0 or 2, hidden folders and short songs out), as the song list queries them. */
    fun queryAllVisibleAudio(): List<AudioInfo> = repository.queryAudioList(
        MediaQuery(type = 6, sortType = MediaConfig.getSortType(2, ""), isDesc = MediaConfig.isDesc(2, ""), states = listOf(0, 2)), true
    )

    override fun onPlaylistFilesRemoved(playlistId: String, childList: Set<String>, vararg videoIds: String) {
        // Clears every song row of the playlist, but only when the playlist has no children left.
        // Otherwise this hook does nothing.
        if (childList.isEmpty()) {
            AudioDatabase.playlistAudioDao.deleteByPlaylistId(playlistId)
        }
    }

    fun queryLyrics(audioId: String): AudioLyricsInfo? {
        // Any exception is turned into null, so a failed read and a song without lyrics look the
        // same to callers.
        return runCatching { repository.queryLyrics(audioId) }.getOrNull()
    }

    override fun getMediaRepo(): AudioRepo {
        return repository
    }

    fun queryPlayCountAudios(): ArrayList<AudioInfo>? {
        // The DAO query applies the minimum duration and, unless hidden songs are shown, excludes
        // hidden songs.
        val list = AudioDatabase.audioDao.queryAudioWithPlayCount(MediaConfig.getMinDuration(), !MediaConfig.isShowHidden())
        return if (list != null) {
            val audioList = list.map { item ->
                val playCountInfo = item.playCountInfo
                // A song without a play-count row gets a count of 0. The count is written into the
                // AudioInfo object before the list is converted.
                val count = playCountInfo?.count ?: 0
                val audioInfo = item.audioInfo
                audioInfo.playCount = count
                audioInfo
            }
            repository.convertAudioList(audioList)
        } else {
            null
        }
    }

    override fun setPlaylistFiles(playlist: Playlist, fileInfoList: List<AudioInfo>) {
        // Stores a mutable copy of the list as the playlist's songs.
        playlist.audioList = fileInfoList.toMutableList()
    }

    fun queryFavoritePlaylist(limit: Int): Playlist? {
        val playlist = AudioDatabase.playlistDao.queryById(PlaylistConstants.favoritePlaylistId)
        if (playlist != null) {
            val id = playlist.id
            // limit caps the number of songs the DAO returns. When the DAO returns null, the
            // playlist's audioList becomes null as well.
            val list = AudioDatabase.audioDao.queryPlaylistAudios(limit, MediaConfig.getMinDuration(), id, !MediaConfig.isShowHidden())
            val audioList = if (list != null) repository.convertAudioList(list) else null
            playlist.audioList = audioList?.toMutableList()
        }
        return playlist
    }

    fun queryRecentPlayedAudios(limit: Int): ArrayList<AudioInfo>? {
        // The seven-day window is measured back from the current moment, not from midnight as
        // clearWeekPlayHistory does.
        val list = AudioDatabase.audioDao.queryRecentPlayed(
            System.currentTimeMillis() - 604800000L,
            limit,
            MediaConfig.getMinDuration(),
            !MediaConfig.isShowHidden()
        )
        return if (list != null) repository.convertAudioList(list) else null
    }

    fun resetLastScanTime() {
        // Stores 0 as the last scan time of media type 2. syncMedia calls this before it scans.
        MediaConfig.setLastScanTime(0L, 2)
    }

    fun setSortType(scene: SortScene, sortType: SortField, isDesc: Boolean, callback: (() -> Unit)?) {
        val key = scene.key
        // Writes the sort only when its field or direction changes. When neither changes, nothing
        // is stored and the callback is not called.
        if (MediaConfig.getSortType(2, key) != sortType || MediaConfig.isDesc(2, key) != isDesc) {
            LogUtil.d("xmedia", "audio setSortType update sortType = $sortType  isDesc  = $isDesc")
            DataScope.get().launch {
                MediaConfig.setSort(2, scene.key, sortType, isDesc)
                callback?.invoke()
            }
        }
    }

    fun updateAudioInfo(vararg infos: AudioInfo) {
        // Writes the rows first, then clears the cached copies of these ids, then sets their
        // lyrics state in both lyrics tables to 0.
        AudioDatabase.audioDao.update(*infos)
        val cachedIds = infos.map { it.id }.toTypedArray()
        repository.clearAudioCache(*cachedIds)
        val ids = infos.map { it.id }.toTypedArray()
        updateLyricsState(0, *ids)
    }

    /**
     * Stores the user's edit of a song (its name, artist, album and cover columns; the tag editor's
     * save) and returns the rows changed; with clearCache the cached row is dropped so the next
     * read sees the edit.
     */
    fun updateAudioInfo(info: AudioInfo, clearCache: Boolean): Int {
        val changed = AudioDatabase.audioDao.updateUserEditInfo(info.id, info.userSongCover, info.userArtist, info.userAlbum, info.userSongName)
        // The cache is cleared only after the database write, so the next read reloads the edited
        // row.
        if (clearCache) repository.clearAudioCache(info.id)
        return changed
    }

    /** Reloads the song lists (after an edit). */
    fun refreshList() = notifyDataChanged()

    fun updateAudioCover(id: String, cover: String?): Job {
        // The cover write runs in the background. The returned job completes when the row has been
        // written.
        return DataScope.get().launch {
            AudioDatabase.audioDao.updateCover(id, cover)
        }
    }

    fun updateAudioTag(audioInfo: AudioInfo): Int {
        // The cached copy is cleared before the tag write, and the lyrics state of the song is set
        // to 0 afterwards.
        repository.clearAudioCache(audioInfo.id)
        val count = AudioDatabase.audioDao.updateTag(
            audioInfo.id, audioInfo.userSongName, audioInfo.userArtist, audioInfo.userAlbum, audioInfo.userSongCover
        )
        updateLyricsState(0, audioInfo.id)
        return count
    }

    fun updateLyricsState(state: Int, vararg audioId: String) {
        // update in chunks of 20 ids
        for (ids in MediaUtils.splitList(20, audioId.toList())) {
            AudioDatabase.lyricsDao.updateState(state, *ids.toTypedArray())
            AudioDatabase.onlineLyricsDao.updateState(state, *ids.toTypedArray())
        }
    }

    fun addToPlaylist(playlistId: String, vararg fileIds: String): Job {
        // Inserts the ids in the background. Several aliases below route through this method.
        return DataScope.get().launch { insertToPlaylist(playlistId, *fileIds) }
    }

    fun refreshPlaylistAsync(playlistId: String): Job {
        return DataScope.get().launch { refreshPlaylist(playlistId) }
    }

    fun queryAndNotifyArtistAudio(artist: String) {
        DataScope.get().launch {
            // Does nothing for an artist that has no entry in artistLiveDataMap.
            artistLiveDataMap[artist]?.postValue(repository.queryArtistAudioList(artist))
        }
    }

    fun updateLyricsStateAsync(state: Int, vararg ids: String) {
        DataScope.get().launch { updateLyricsState(state, *ids) }
    }

    fun refreshAudioCache(vararg audioIds: String) {
        DataScope.get().launch { repository.clearAudioCache(*audioIds) }
    }

    fun updateAudioDisplayInfo(info: AudioInfo, updateLyrics: Boolean): Int {
        repository.clearAudioCache(info.id)
        // A null title, artist or album is written as an empty string.
        val count = AudioDatabase.audioDao.updateDisplayInfo(
            info.title ?: "",
            info.artist ?: "",
            info.album ?: "",
            info.id
        )
        // Tells observers which song's display fields changed, using code 4.
        changeLiveData.postValue(Pair(4, arrayOf(info.id)))
        if (updateLyrics) {
            updateLyricsState(0, info.id)
        }
        return count
    }

    fun refreshFolderAudio(multiAudioFolder: MultiAudioFolder): Job {
        // The blocking folder query runs inside a coroutine. The returned job completes once the
        // list has been posted.
        return DataScope.get().launch { loadFolderAudio(multiAudioFolder) }
    }

    fun loadAllAudio() {
        DataScope.get().launch { refreshAllAudioList() }
    }

    fun refreshAll() {
        asyncRefreshAllAudio("home_audio")
    }

    suspend fun queryAudios(isOnline: Boolean?, keyword: String?): List<AudioInfo> {
        // The query runs on the IO dispatcher, and the caller resumes with its result.
        return withContext(Dispatchers.IO) {
            repository.queryAudios(isOnline, keyword)
        }
    }

    fun deleteAudio(activity: FragmentActivity?, callback: ((Boolean) -> Unit)?, vararg audioInfo: AudioInfo) {
        val startTime = System.currentTimeMillis()
        DataScope.get().launch {
            // The in-memory lists are filtered only when the repository reports that the deletion
            // succeeded.
            val success = repository.deleteAudioFiles(activity, audioInfo.toList())
            LogUtil.d("xmedia", "deleteAudio usetime = " + (System.currentTimeMillis() - startTime))
            if (success) {
                notifyAudioDeleted(*audioInfo)
            }
            // The callback always runs on the main thread with the result, whether the deletion
            // succeeded or failed.
            withContext(Dispatchers.Main) { callback?.invoke(success) }
        }
    }

    override fun getFolders(): List<AudioFolderInfo> {
        return AudioDatabase.audioDao.queryFolders()
    }

    override fun getFolderTree(): List<AudioFolderInfo> {
        return AudioDatabase.audioDao.queryHiddenFolders()
    }

    override fun getAudioByPath(parentFolder: String): List<AudioInfo> {
        return AudioDatabase.audioDao.queryByParentFolder(parentFolder)
    }

    override fun refresh() {
        this.refreshAll()
    }

    override fun queryPlaylistFiles(playlist: Playlist, arrayList: ArrayList<AudioInfo>): List<AudioInfo> {
        // Sorts the list in place by the playlist's sort type. Types 6 and any unlisted value both
        // sort by the time a song was added to the playlist, using the playlist's direction. Type
        // 7 always passes true as the direction, whatever isDesc says.
        if (playlist.sortType == 6) {
            //最近添加
            MediaLibraryUtils.sortArrayList(arrayList, SortField.PLAYLIST_TIME, playlist.isDesc)
        } else if (playlist.sortType == 1) {
            MediaLibraryUtils.sortArrayList(arrayList, SortField.SIZE, playlist.isDesc)
        } else if (playlist.sortType == 2) {
            //名称
            MediaLibraryUtils.sortArrayList(arrayList, SortField.NAME, playlist.isDesc)
        } else if (playlist.sortType == 3) {
            //时长
            MediaLibraryUtils.sortArrayList(arrayList, SortField.LENGTH, playlist.isDesc)
        } else if (playlist.sortType == 7) {
            //自定义
            MediaLibraryUtils.sortArrayList(arrayList, SortField.PLAYLIST_CUSTOMIZE, true)
        } else {
            MediaLibraryUtils.sortArrayList(arrayList, SortField.PLAYLIST_TIME, playlist.isDesc)
        }
        return arrayList
    }

    override fun queryFiles(ids: List<String>, filterHidden: Boolean): List<AudioInfo> {
        // Any Throwable raised by the query turns into an empty list.
        return try {
            repository.queryAudioInfoList(ids, filterHidden)
        } catch (e: Throwable) {
            emptyList()
        }
    }

    override suspend fun queryPlaylistDetailById(id: String): Playlist? {
        // Returns null when no playlist has this id. Otherwise the playlist comes back with its
        // sorted songs attached.
        val playlist = queryPlaylistById(id) ?: return null
        playlist.audioList = queryPlaylistAudios(playlist)
        return playlist
    }

    /**
     * The most played playlist with its songs (the For-You "most played playlist" card): the one whose play
     * history counts highest among the playlists not in [excludedSyncStatus] (3: deleted, waiting for the
     * cloud sync; 0, 1 and 2 are the statuses the lists show).
     */
    fun queryPlaylistWithAudio(excludedSyncStatus: Int): Playlist? {
        // The excluded status is filtered out of 0 to 3. For example, 3 leaves [0, 1, 2], and a
        // value outside 0 to 3 excludes nothing.
        val statuses = listOf(0, 1, 2, 3).filter { it != excludedSyncStatus }
        val playlist = AudioDatabase.playlistDao.findByOrderedIds(statuses) ?: return null
        playlist.audioList = queryPlaylistAudios(playlist)
        return playlist
    }

    fun getSortType(scene: SortScene): SortField {
        return MediaConfig.getSortType(2, scene.key)
    }

    override fun queryHideAudios(mediaHideType: String): List<AudioInfo> {
        val audioDao = AudioDatabase.audioDao
        // The modes map to queries as follows: "all" asks with the hidden paths, the show-hidden
        // flag and the minimum duration; "folder" and "duration" each use their own query; any
        // other value falls back to queryHiddenAudios.
        return when (mediaHideType) {
            "all" -> {
                val minDuration = MediaConfig.getMinDuration()
                val showHidden = MediaConfig.isShowHidden()
                audioDao.queryAllAudio(MediaSettings.hideConfig.hiddenPaths(), showHidden, minDuration)
            }
            "folder" -> audioDao.queryHiddenByFolder()
            "duration" -> audioDao.queryHiddenByDuration(MediaConfig.getMinDuration(), MediaConfig.isShowHidden())
            else -> audioDao.queryHiddenAudios()
        }
    }

    fun init(context: Context, config: MediaConfig) {
        val audioConfig = config.audioConfig
        val ignorePaths = audioConfig.ignorePaths
        // The ignore list is cleared and then refilled, so calling init again replaces the paths
        // instead of adding to them.
        IgnorePathUtils.ignorePaths.clear()
        IgnorePathUtils.ignorePaths.addAll(ignorePaths)
        MediaFormats.audioExtensions = audioConfig.supportFormats.toTypedArray()
        MediaConfig.defaultSortField = audioConfig.defaultSortField
        MediaConfig.defaultDesc = audioConfig.defaultDesc
        MediaConfig.folderSortField = audioConfig.folderSortField
        MediaConfig.folderSortDesc = audioConfig.folderSortDesc
        MediaConfig.playlistSortField = audioConfig.playlistSortField
        MediaConfig.playlistSortDesc = audioConfig.playlistSortDesc
        // The configured minimum duration is given in seconds, so 30 becomes 30,000 ms. The cached
        // value is reset to null at the same time as the new one is set.
        val minDuration = audioConfig.minDuration * 1000L
        MediaConfig.minDurationCache = null
        MediaConfig.minDurationMillis = minDuration
        val isOpenDurationFilter = audioConfig.isOpenDurationFilter
        MediaConfig.isOpenDurationFilter = isOpenDurationFilter
        MediaConfig.getEditor().putBoolean("key_is_open_duration_audio", isOpenDurationFilter).apply()
        val folderSortConfig = repository.folderSortConfig
        folderSortConfig.sortType = MediaConfig.getFolderSortType(2)
        folderSortConfig.isDesc = MediaConfig.isFolderSortDesc(2)
        folderSortConfig.excludePaths = emptyList()
        repository.onlineAudioProvider = audioConfig.onlineAudioProvider
        repository.driveAudioProvider = audioConfig.driveAudioProvider
        AudioDatabase.scanConfig = audioConfig.scanConfig
        // The app-state listener is added only on the first init, so repeated calls do not stack
        // purge listeners.
        if (!weekHistoryListenerAdded) {
            weekHistoryListenerAdded = true
            AppStateMonitor.addListener { clearWeekPlayHistory() }
        }
        val observerManager = repository.mediaObserver
        // Content observers left from an earlier init are unregistered and the list is emptied
        // before a new one is registered, so each content change starts only one refresh.
        if (observerManager.observers.isNotEmpty()) {
            for (observer in observerManager.observers) {
                AppContext.get().contentResolver.unregisterContentObserver(observer)
            }
            observerManager.observers = ArrayList()
        }
        val listener = MediaObserverManager.ChangeListener { refreshAll() }
        // Registration is posted to the main looper, and each change it reports calls refreshAll.
        Handler(Looper.getMainLooper()).post { observerManager.register(listener) }
        // The provider returns the configuration captured by this call, until init runs again.
        AudioDatabase.audioConfigProvider = { audioConfig }
        clearWeekPlayHistory()
        // The repository's own configuration step runs on IO after everything above is set.
        DataScope.get().launch(Dispatchers.IO) {
            repository.initConfig(config)
        }
    }

    fun saveLyrics(lyricsInfo: AudioLyricsInfo, notify: Boolean): Long {
        // Online songs store their lyrics as an online lyrics row after conversion. All other
        // songs use the local lyrics table.
        val rowId = if (MediaUtils.isOnlineId(lyricsInfo.audioId)) {
            AudioDatabase.onlineLyricsDao.insert(lyricsInfo.toOnLineLyricsInfo())
        } else {
            AudioDatabase.lyricsDao.insert(lyricsInfo)
        }
        if (notify) {
            // When notify is set, the main list is re-queried only if it already holds songs.
            if (!audioListLiveData.value.isNullOrEmpty()) {
                DataScope.get().launch { queryAndNotifyAudioList() }
            }
        }
        return rowId
    }

    override suspend fun syncMedia() {
        // The last scan time is reset before the scan starts.
        resetLastScanTime()
        repository.scanAudio()
    }

    fun isSortDesc(scene: SortScene): Boolean {
        return MediaConfig.isDesc(2, scene.key)
    }

    override fun getMediaType(): MediaType {
        return MediaSettings.audioMediaType
    }

    fun observeAudioList(): MutableLiveData<List<AudioInfo>> {
        return audioListLiveData
    }

    override fun hideFolders(vararg folder: String): Job {
        return MediaSettings.folderHider.hide(folder.toList())
    }

    fun observeAllAudio(): MutableLiveData<List<AudioInfo>> {
        // The load runs in the background, and this method returns the LiveData at once, so the
        // value arrives later through postValue.
        if (allAudioLiveData.value.isNullOrEmpty()) {
            loadAllAudio()
        }
        return allAudioLiveData
    }

    override fun queryAudiosAfter(time: Long): List<AudioInfo> {
        return AudioDatabase.audioDao.queryAudioAfter(time)
    }

    fun observeLyricsAudio(): MutableLiveData<List<AudioInfo>> {
        // The lyrics list is queried only when it is still empty or null.
        if (lyricsAudioLiveData.value.isNullOrEmpty()) {
            queryAndNotifyLyricsAudio()
        }
        return lyricsAudioLiveData
    }

    override fun showFolders(vararg folder: String): Job {
        return MediaSettings.folderHider.show(folder.toList())
    }

    // applies the filter to a non-empty list and posts the result if it changed
    fun updateListLiveData(
        liveData: MutableLiveData<List<AudioInfo>>,
        list: List<AudioInfo>?,
        filter: (List<AudioInfo>) -> Pair<Boolean, List<AudioInfo>>,
        transform: ((List<AudioInfo>, MutableLiveData<List<AudioInfo>>) -> List<AudioInfo>?)?
    ): List<AudioInfo>? {
        // A null or empty list is returned as it is, without calling the filter. The filter
        // returns whether it changed anything together with the resulting list.
        if (!list.isNullOrEmpty()) {
            val result = filter(list)
            if (result.first) {
                val filteredList = result.second
                // The transform may return null, in which case the filtered list is posted
                // unchanged. The caller receives a mutable copy of exactly what was posted.
                val newList = transform?.invoke(filteredList, liveData) ?: filteredList
                liveData.postValue(newList)
                return newList.toMutableList()
            }
        }
        return list
    }

    fun addPlayHistory(audioId: String) {
        val historyDao = AudioDatabase.historyDao
        val history = historyDao.queryHistory(audioId)
        // The new row carries the previous play count plus one, or 1 when the song has never been
        // played.
        val count = if (history != null) history.count + 1 else 1
        val newHistory = AudioHistoryInfo(audioId, System.currentTimeMillis(), 0)
        newHistory.count = count
        historyDao.insertHistory(newHistory)
    }

    fun addPlayCount(audioId: String) {
        val historyDao = AudioDatabase.historyDao
        val playCountInfo = historyDao.queryPlayCount(audioId)
        // The same counting applies to full plays: the previous count plus one, or 1 for the first
        // play.
        val count = if (playCountInfo != null) playCountInfo.count + 1 else 1
        val newPlayCountInfo = AudioCompleteHistoryInfo(audioId, System.currentTimeMillis(), 0)
        newPlayCountInfo.count = count
        historyDao.insertPlayCount(newPlayCountInfo)
        // After each counted play, the most-played list is re-queried in the background.
        DataScope.get().launch {
            queryPlayCountAudios()?.let { mostPlayedLiveData.postValue(it) }
        }
    }

    fun queryLocalAudioList(): List<AudioInfo> {
        // This is the same visible-songs query as queryAllVisibleAudio.
        val query = MediaQuery(
            type = 6,
            sortType = MediaConfig.getSortType(2, ""),
            isDesc = MediaConfig.isDesc(2, ""),
            states = listOf(0, 2)
        )
        return repository.queryAudioList(query, true)
    }

    override fun getPlaylistAudioList(playlist: Playlist): List<AudioInfo> {
        return playlist.audioList ?: emptyList()
    }

    fun queryAudioByPath(path: String, states: List<Int>): AudioInfo? {
        return AudioDatabase.audioDao.queryByPath(path, states)
    }

    fun queryAudioById(id: String): AudioInfo? {
        // The id is checked in this order: online, drive, video, then local or synced. A missing
        // provider, a null provider result or an empty provider result all lead to null.
        if (MediaUtils.isOnlineId(id)) {
            val provider = repository.onlineAudioProvider
            if (provider != null) {
                val list = provider(listOf(id))
                if (list != null) {
                    return list.getOrNull(0)
                }
            }
        } else if (MediaUtils.isDriveId(id)) {
            val provider = repository.driveAudioProvider
            if (provider != null) {
                val list = provider(listOf(id))
                if (list != null) {
                    return list.getOrNull(0)
                }
            }
        } else if (MediaUtils.isVideoId(id)) {
            val info: VideoInfo? = AudioDatabase.videoDao.queryById(MediaUtils.toVideoId(id))
            if (info != null) {
                // A song found through the video table is returned converted to an AudioInfo.
                return MediaUtils.toAudioInfo(info)
            }
        } else {
            // Ids that are not sync ids are read directly from the local audio table. Sync ids use
            // the first row returned by the sync table.
            if (!MediaUtils.isSyncId(id)) {
                return AudioDatabase.audioDao.queryById(id)
            }
            val syncAudio = MediaDatabase.instance.syncAudioDao().queryById(id).getOrNull(0)
            if (syncAudio != null) {
                return syncAudio.toAudioInfo()
            }
        }
        return null
    }

    fun queryFolderByPath(path: String, filterDuration: Boolean, excludeHidden: Boolean): AudioFolderInfo? {
        val hideNoMedia = MediaConfig.isHideNoMedia(2)
        // When hide-no-media is on, only state 0 is queried; otherwise states 0 and 1 are
        // included.
        val states = if (hideNoMedia) listOf(0) else listOf(0, 1)
        // With filterDuration false the minimum duration passed is 0. With excludeHidden the song
        // states narrow to 0 and 2 and the repository's hidden folder paths are passed as well.
        return AudioDatabase.audioDao.queryFolderByPath(
            path,
            if (filterDuration) MediaConfig.getMinDuration() else 0L,
            if (excludeHidden) listOf(0, 2) else listOf(0, 1, 2),
            states,
            if (excludeHidden) repository.hiddenFolderPaths else emptyList(),
            MediaConfig.getFolderSortOrder(2)
        )
    }

    fun addVideosToPlaylist(playlistId: String, vararg videoIds: String): Job {
        return DataScope.get().launch { insertVideosToPlaylist(playlistId, *videoIds) }
    }

    /** The library's song list (the scan's result, as the songs tab shows it). */
    val previousAudioLiveData: MutableLiveData<List<AudioInfo>>
        get() = audioListLiveData

    /**
     * The property previousAudioLiveData already compiles to a JVM getter named
     * getPreviousAudioLiveData, so this function is given another JVM name to avoid the clash.
     */
    @JvmName("previousAudioLiveDataOf")
    fun getPreviousAudioLiveData(): MutableLiveData<List<AudioInfo>> = audioListLiveData

    fun loadLyricsLiveData(): MutableLiveData<List<AudioInfo>> = observeLyricsAudio()

    fun queryVisibleAudio(): List<AudioInfo> = queryAllVisibleAudio()

    /**
     * Stores a song's lyrics row (insert or replace) and returns its row id; with notify the
     * lyrics song list is reloaded.
     */
    fun saveAudioInfo(info: AudioLyricsInfo, notify: Boolean): Long {
        // When notify is set, the lyrics song list is re-queried in its own coroutine.
        val rowId = MediaDelegate.lyricsInfoDelegate.insertLyricsInfo(info)
        if (notify) {
            queryAndNotifyLyricsAudio()
        }
        return rowId
    }

    /** Marks that the Musixmatch lyrics search ran for these songs. */
    fun setMusixSearchLyricsStatus(status: Int, vararg audioIds: String) {
        MediaDelegate.lyricsInfoDelegate.updatePlayCount(status, *audioIds)
    }

    /** The stored song-info matches of a song (fix_audio_info), for the user to pick one. */
    fun getFixInfoList(audioId: String): List<app.audio.model.FixAudioInfo> =
        MediaDelegate.audioFixDelegate.findFixByAudioId(audioId)

    /** Sets the song-info fix status (fix_song_status) of these songs. */
    fun updateAudioFixStatus(fixStatus: Int, vararg audioIds: String): Job = DataScope.get().launch(Dispatchers.IO) {
        AudioRepo.setAudioFlags(fixStatus, *audioIds)
    }

    /**
     * Drops the song-info fix the song took (its fix_* fields and status back to none), then
     * loads the lists again.
     */
    fun unselectAudioFixInfo(audioId: String): Deferred<Unit> = DataScope.get().async(Dispatchers.IO) {
        MediaDelegate.audioInfoDelegate.deleteByPaths(audioId)
        notifyDataChanged()
    }

    /**
     * Sets the song_status of these songs (0 shown, 1 hidden, 2 kept shown) and stamps their hide
     * time (the DAO's "UPDATE audio_info SET song_status = ?, song_hide_time = ? WHERE id IN (…)").
     */
    fun updateAudioByIds(status: Int, vararg ids: String): Job = DataScope.get().launch(Dispatchers.IO) {
        if (ids.isNotEmpty()) MediaDelegate.audioInfoDelegate.countByStatusAndFolder(status, System.currentTimeMillis(), *ids)
    }

    /**
     * Removes these songs from the recently played list (their play history rows), then loads the
     * lists again.
     */
    fun queryAudioByIds(vararg audioIds: String): Job = DataScope.get().launch(Dispatchers.IO) {
        if (audioIds.isNotEmpty()) MediaDelegate.historyDelegate.deleteByIds(*audioIds)
        notifyDataChanged()
    }

    /**
     * Stores the lyrics offset the user synced for this song (lrc_offset, in ms): an online song's
     * in its online lyrics row, the others' in lyrics_info.
     */
    fun updateTargetLyricTimestamp(progressMs: Long, audioId: String) {
        DataScope.get().launch(Dispatchers.IO) {
            // Online keys store their offset in the online lyrics table; all other songs use the
            // local lyrics row.
            if (app.media2.isOnlineKey(audioId)) {
                MediaDelegate.onlineLyricsDelegate.updateLyricsOffset(progressMs, audioId)
            } else {
                MediaDelegate.lyricsInfoDelegate.updatePlayTime(progressMs, audioId)
            }
        }
    }

    /** Counts one more play of this user playlist in its play history. */
    fun onPlaylistPlayed(playlistId: String) {
        DataScope.get().launch {
            val historyDao = MediaDelegate.historyDao
            val previous = historyDao.findById(playlistId)
            // The new row stores the previous play count plus one, or 1 the first time the
            // playlist is played.
            historyDao.insert(PlaylistHistoryInfo(playlistId, System.currentTimeMillis(), (previous?.playCount ?: 0) + 1))
        }
    }

    /** This object, for the callers that reach it as an instance. */
    val instance: AudioDataManager
        get() = this

    /** Starts the library with the media configuration (MediaInitTask). */
    fun applySettings(context: Context, config: MediaConfig) = init(context, config)

    /** The lyrics row of a song, or null when it has none. */
    fun getAudioLyricsInfo(audioId: String): AudioLyricsInfo? = queryLyrics(audioId)

    fun getLyricsInfo(audioId: String): AudioLyricsInfo? = queryLyrics(audioId)

    /** Stores a song's lyrics row and reloads the lists that show lyrics. */
    fun insertAudioLyricsInfo(info: AudioLyricsInfo): Long = saveLyrics(info, true)

    fun addFilesToPlaylist(playlistId: String, vararg fileIds: String): Job = addToPlaylist(playlistId, *fileIds)

    /** The library's song list, in the call form the playlist pages use. */
    fun allAudioLiveData(): MutableLiveData<List<AudioInfo>> = allAudioLiveData

    /** The add-to-playlist page's toggle: the song goes into the playlist, or out of it again. */
    fun addAudioToPlaylist(playlistId: String, vararg audioIds: String): Job = addToPlaylist(playlistId, *audioIds)

    fun removeAudioFromPlaylist(playlistId: String, vararg audioIds: String): Job =
        removeVideosFromPlaylist(playlistId, *audioIds)

    /** Flags the songs (the song-info fix: 1 one match, 4 several). */
    fun setAudioFlags(flag: Int, vararg ids: String) = AudioRepo.setAudioFlags(flag, *ids)

    /** The songs played through most often in the last week, at most limit. */
    fun queryLastWeekAudio(limit: Int): List<AudioInfo>? {
        // A song without a history row counts as played at time 0 and is left out. limit is
        // applied after this time filter.
        val weekAgo = System.currentTimeMillis() - 604800000L
        return AudioDatabase.audioDao.queryAudioWithPlayCount(MediaConfig.getMinDuration(), !MediaConfig.isShowHidden())
            .filter { (it.historyInfo?.playTime ?: 0L) >= weekAgo }
            .take(limit)
            .map { it.audioInfo }
    }

    /** Reads a song's details again (tags, cover) when they were not loaded yet. */
    val detailUpdater = DetailUpdater()

    class DetailUpdater {
        // Delegates to the repository's refreshAudioInfo. The callback runs load and then returns
        // the same AudioInfo.
        suspend fun update(audioInfo: AudioInfo, load: suspend (AudioInfo) -> Unit) {
            AudioDataManager.getMediaRepo().refreshAudioInfo(audioInfo) { load(it); it }
        }
    }

    // ---- the names the screens and jobs call these lists and actions by ----

    @JvmOverloads
    fun refreshAudio(action: String = "home_audio") = asyncRefreshAllAudio(action)

    /**
     * Each refresh alias below goes through asyncRefreshAllAudio with "home_audio" by default.
     * They all share its main-process check and its single-refresh guard.
     */
    fun refreshAudioList(action: String = "home_audio") = asyncRefreshAllAudio(action)

    fun loadAudio(action: String = "home_audio") = asyncRefreshAllAudio(action)

    fun startScan() = refreshAll()

    fun reloadAll() = refreshAll()

    fun loadAudioData() = loadAllAudio()

    /**
     * This starts a full scan and refresh, not just a re-post of the lists, so every method that
     * calls it triggers a refresh.
     */
    fun notifyDataChanged(action: String = "home_audio") = asyncRefreshAllAudio(action)

    fun loadAllAudioLiveData(): MutableLiveData<List<AudioInfo>> = observeAllAudio()

    /**
     * Each read starts a background load whenever the list is still empty.
     */
    val all: MutableLiveData<List<AudioInfo>>
        get() = observeAllAudio()

    fun queryAudioLiveData(): MutableLiveData<List<AudioInfo>> = observeAudioList()

    /**
     * Renamed on the JVM because the property audioListLiveData already compiles to a getter named
     * getAudioListLiveData.
     */
    @JvmName("audioListLiveDataOf")
    fun getAudioListLiveData(): MutableLiveData<List<AudioInfo>> = observeAudioList()

    fun audioListState(): MutableLiveData<List<AudioInfo>> = audioListLiveData

    /**
     * Renamed on the JVM for the same reason, to avoid a clash with the lyricsAudioLiveData
     * property's getter.
     */
    @JvmName("lyricsAudioLiveDataOf")
    fun getLyricsAudioLiveData(): MutableLiveData<List<AudioInfo>> = observeLyricsAudio()

    val lyricsLiveData: MutableLiveData<List<AudioInfo>>
        get() = lyricsAudioLiveData

    fun getAudioInfo(id: String): AudioInfo? = queryAudioById(id)

    fun findAudioInfo(id: String): AudioInfo? = queryAudioById(id)

    fun findAudioInfoById(id: String): AudioInfo? = queryAudioById(id)

    fun findAudioById(id: String): AudioInfo? = queryAudioById(id)

    fun getLyrics(audioId: String): AudioLyricsInfo? = queryLyrics(audioId)

    fun getAllSongs(): List<AudioInfo> = queryAllVisibleAudio()

    /** The albums with their songs. */
    @get:JvmName("albumLiveDataOf")
    val albumLiveData: MutableLiveData<List<AlbumInfo>>
        get() = albumListLiveData

    /**
     * The albumLiveData property's getter is renamed to albumLiveDataOf, so this function can keep
     * the JVM name getAlbumLiveData.
     */
    fun getAlbumLiveData(): MutableLiveData<List<AlbumInfo>> = albumListLiveData

    /**
     * Renamed on the JVM so it does not clash with the albumListLiveData property's getter.
     */
    @JvmName("albumListLiveDataOf")
    fun getAlbumListLiveData(): MutableLiveData<List<AlbumInfo>> = albumListLiveData

    fun getAlbumsLiveData(): MutableLiveData<List<AlbumInfo>> = albumListLiveData

    fun loadAlbums() = queryAndNotifyAlbumList()

    fun refreshAlbums() = queryAndNotifyAlbumList()

    /** The artists with their songs. */
    val artistLiveData: MutableLiveData<List<ArtistInfo>>
        get() = artistListLiveData

    /**
     * Renamed on the JVM so it does not clash with the artistListLiveData property's getter.
     */
    @JvmName("artistListLiveDataOf")
    fun getArtistListLiveData(): MutableLiveData<List<ArtistInfo>> = artistListLiveData

    fun getArtistsLiveData(): MutableLiveData<List<ArtistInfo>> = artistListLiveData

    fun loadArtists() = queryAndNotifyArtistList()

    fun loadArtistList() = queryAndNotifyArtistList()

    /** The scan's stage, as the home and scan pages follow it. */
    val audioStatusLiveData: MutableLiveData<ScanStage>
        get() = scanStageLiveData

    val scanStateLiveData: MutableLiveData<ScanStage>
        get() = scanStageLiveData

    fun getScanInfoLiveData(): MutableLiveData<ScanStage> = scanStageLiveData

    fun getRecentlyPlayedLiveData(): MutableLiveData<List<AudioInfo>> = recentPlayedLiveData

    fun getLastAddedLiveData(): MutableLiveData<List<AudioInfo>> = recentAddedLiveData

    fun getSearchResultLiveData(): SearchAudioLiveData = searchAudioLiveData

    val searchResult: SearchAudioLiveData
        get() = searchAudioLiveData

    fun search(keyword: String) = searchAudio(keyword)

    /** The song folders with their song counts (the Folders tab's list). */
    val folderInfoLiveData: MutableLiveData<List<AudioFolderInfo>> by lazy { MutableLiveData<List<AudioFolderInfo>>() }

    fun reloadFolders(): Job = DataScope.get().launch { app.datamanager.QueryAndNotifyAudioFolderList(System.currentTimeMillis(), null).invokeSuspend(Unit) }

    /** The folder of this path (as the folder list shows it), or null. */
    fun findFolder(path: String, filterDuration: Boolean, excludeHidden: Boolean): AudioFolderInfo? =
        queryFolderByPath(path, filterDuration, excludeHidden)

    /** Loads the songs of these folders into their folderLiveDataMap entry. */
    fun queryMultiFolderAudio(folder: MultiAudioFolder): Job = refreshFolderAudio(folder)

    /** The local search's results (the list a search posts). */
    val statistics: SearchAudioLiveData
        get() = searchAudioLiveData

    /** The songs played through most often, at most limit. */
    fun getMostPlayedAudios(limit: Int): List<AudioInfo>? = queryPlayCountAudios()?.take(limit)

    fun getMostPlayAudioList(limit: Int): List<AudioInfo>? = getMostPlayedAudios(limit)

    fun queryAudioWithPlayCount(): List<AudioInfo>? = queryPlayCountAudios()

    /**
     * Stores the time as the last scan time of media type 2. setLastLoadTime below writes the same
     * setting.
     */
    fun setLastScanTime(time: Long) = MediaConfig.setLastScanTime(time, 2)

    fun setLastLoadTime(time: Long) = MediaConfig.setLastScanTime(time, 2)

    /** Deletes a user playlist (never the favourites); the job ends when it is gone. */
    fun deletePlaylist(playlistId: String): Job = DataScope.get().launch {
        // For the collection playlist the job completes without deleting anything.
        if (playlistId != getDataKey()) {
            deletePlaylistById(playlistId)
        }
    }

    suspend fun findPlaylistByName(name: String): Playlist? = getPlaylistByName(name)

    suspend fun queryPlaylist(playlistId: String): Playlist? = queryPlaylistDetailById(playlistId)

    fun updatePlaylist(playlist: Playlist): Job = observePlaylist(playlist)

    @JvmName("playlistLiveDataOf")
    fun getPlaylistLiveData(): MutableLiveData<List<Playlist>> = playlistLiveData

    fun loadPlaylistData(): Job? = startVideoListSync()

    fun startRefreshJob(): Job? = startVideoListSync()

    fun requestPlaylistListLivedata(playlistId: String): MutableLiveData<List<AudioInfo>> {
        // The load is only started here. The LiveData is returned at once, and the playlist's
        // songs are posted to it later.
        asyncPlaylistVideoList(playlistId)
        return getPlaylistVideoLiveData(playlistId)
    }

    fun getPlaylistAudioLiveData(playlistId: String): MutableLiveData<List<AudioInfo>> =
        requestPlaylistListLivedata(playlistId)

    fun playlistAudioLiveData(playlistId: String): MutableLiveData<List<AudioInfo>> =
        requestPlaylistListLivedata(playlistId)

    fun markPlaylistPlayed(playlistId: String) = onPlaylistPlayed(playlistId)

    /** Sets the cover the user chose for a song. */
    fun updateCoverById(id: String, cover: String?): Job = updateAudioCover(id, cover)

    /**
     * Sets the song's clarified cover (the cover-clarify toggle's URL, or "" to drop it, as the tag
     * editor does after the user picked a new cover); the display prefers it over the user's cover.
     */
    fun updatePlaylistInfo(id: String, cover: String?): Deferred<Unit> = DataScope.get().async {
        AudioDatabase.audioDao.updateClarifyCover(id, cover)
    }

    /**
     * A single AudioInfo argument resolves to the vararg overload of updateAudioInfo, so on IO
     * this also clears the cached copy and resets the song's lyrics state.
     */
    fun updateAudio(info: AudioInfo) = DataScope.get().launch(Dispatchers.IO) { updateAudioInfo(info) }

    /** The repository of the songs. */
    fun getRepository(): AudioRepo = repository
}
