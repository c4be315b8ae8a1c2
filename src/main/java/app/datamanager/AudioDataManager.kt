/*
 * AudioDataManager is a singleton that keeps the app's audio lists in LiveData and fills them from
 * coroutines in the app scope. Each loader queries the repository or database off the main thread
 * and publishes the result with postValue, so observers receive it on the main thread. The cached
 * audioList, the lyrics list and the per-artist maps are shared by the public loaders, and
 * deleting history updates both the cache and the lyrics list. Calling init starts a one-time
 * migration of default ignore folders.
 */
package app.datamanager

import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.codec.MediaConfig
import app.context.AppContext
import app.util.AppScopes as AppScope
import app.database.AppDatabaseManager
import app.ignorepath.AppPreferences
import app.ignorepath.IgnorePathManager
import app.media.MediaQuery
import media.RefreshState
import app.util.AudioSortUtils
import app.util.ListUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// ================== AudioDataManager ==================
object AudioDataManager {
    // ========== Fields & Init ==========

    private var audioList: List<AudioInfo>? = ArrayList<AudioInfo>()
    private val previousAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData() }

    private val playingHistoryLiveData: MutableLiveData<AudioInfo> by lazy { MutableLiveData() }

    /**
     * Holds only the lyrics-flagged items, sorted by the settings stored under
     * "lyrics_playlist_id"; insertLyricsInfo fills it.
     */
    private val lyricsLiveData: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData() }

    // Audio list whose items carry the lyrics flag
    private val audioLiveData: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData() }

    /**
     * Only launches the migration and returns before it has finished.
     */
    fun init(config: MediaConfig) {
        migrateAudioFlags(config)
    }

    // Hands folders that were not flagged yet to the ignore-path manager, then flags them.
    private fun migrateAudioFlags(config: MediaConfig) {
        AppScope.get().launch {
            // A folder counts as new while its "audio_" plus hashCode preference is false or
            // absent.
            val ignorePathSet = config.audioConfig.defaultIgnoreAudioFolderList
            val newPaths = ignorePathSet.filter {
                !AppPreferences.getSharedPreferences().getBoolean("audio_" + it.hashCode(), false)
            }
            // Nothing is handed to the ignore-path manager when every folder is already flagged.
            if (newPaths.isEmpty()) return@launch
            // join makes the flags wait until the paths are added, so if adding fails the folders
            // stay unflagged and are tried again on the next init.
            IgnorePathManager.addIgnorePaths(newPaths).join()
            newPaths.forEach { AppPreferences.getEditor().putBoolean("audio_" + it.hashCode(), true).apply() }
        }
    }

    // Reloads all audio data in the app scope.
    private val reloadAudioAction: () -> Unit = {
        AppScope.get().launch { reloadAllAudioLiveData() }
    }

    // Refreshes audio data on a media change, but only when every storage permission is granted.
    private val mediaStoreObserver: (Uri) -> Unit = { _: Uri ->
        val denied = MediaPermissions.storagePermissions.any {
            // A single denied permission blocks the refresh.
            ContextCompat.checkSelfPermission(AppContext.appContext, it) == PackageManager.PERMISSION_DENIED
        }
        if (!denied) {
            // MainScope runs refreshAudioData on the main dispatcher, not in the app scope.
            MainScope().launch { refreshAudioData() }
        }
    }

    // Forwards a loaded audio list to the configured listener and processes it in the app scope.
    private fun audioListCallback(audioConfig: MediaConfig.AudioConfig): (List<AudioInfo>) -> Unit = { list ->
        audioConfig.audioListListener?.invoke(list)
        AppScope.get().launch { onAudioListLoaded(list) }
    }

    // ========== Public APIs ==========

    fun asyncArtistAudioList(artist: String) {
        AppScope.get().launch {
            // REFRESHING is posted before the query, so observers can show progress; getOrPut
            // creates the state LiveData the first time an artist is seen.
            artistRefreshStates.getOrPut(artist) { ArtistRefreshStateLiveData(artist) }.postValue(RefreshState.REFRESHING)
            // Each artist keeps its own sort settings, for example artist "A" uses key "artist_65"
            // because "A".hashCode() is 65.
            val key = "artist_" + artist.hashCode()
            val list = repository.queryAudioList(
                MediaQuery(8, AppPreferences.getSortType(2, key), AppPreferences.isSortDesc(2, key), null, null, null, null, artist),
                true
            )
            // The list is posted before DONE, so an observer that reacts to DONE has the list
            // posted first.
            artistLiveDataMap.getOrPut(artist) { ArtistAudioLiveData(artist) }.postValue(list)
            artistRefreshStates.getOrPut(artist) { ArtistRefreshStateLiveData(artist) }.postValue(RefreshState.DONE)
        }
    }

    fun asyncHistoryAudioList() {
        AppScope.get().launch { loadHistoryAudioList() }
    }

    /**
     * Deletes history rows by id, removes the same ids from the cached list, then refreshes the
     * lyrics list.
     */
    fun asyncDeleteHistory(arr: Array<String>) {
        AppScope.get().launch {
            // The ids are deleted in batches from ListUtils.split with size 20 rather than in one
            // call.
            for (batch in ListUtils.split(20, arr.toList())) {
                AppDatabaseManager.historyIncludeDeletedDataDao.deleteByIds(*batch.toTypedArray())
            }

            // This lookup runs after the deletion and is used only to decide whether the cached
            // list is published again.
            val idList = repository.getAudioInfoByIds(arr.toList(), false)

            // A null cache becomes an empty list, so audioList is non-null after this line.
            audioList = audioList?.filter { !arr.contains(it.audioId) }?.toMutableList() ?: ArrayList<AudioInfo>()
            if (idList.isNotEmpty()) allAudioLiveData.postValue(audioList)

            queryAndNotifyLyricsAudio()
        }
    }

    fun insertLyricsInfo() {
        AppScope.get().launch {
            val liveData = audioLiveData
            // The current value is read once; an empty or unset list skips the whole rebuild and
            // leads to an empty result.
            val list = audioLiveData.value
            val result = ArrayList<AudioInfo>()
            if (!list.isNullOrEmpty()) {
                // Every audio item with a lyrics record is marked as a lyrics item before sorting.
                val lyricsList = repository.getAudioInfoByIds(AppDatabaseManager.lyricsDao.getAllAudioIds(), false)
                for (info in lyricsList) {
                    info.isLyricsAudio = true
                }
                val sortedList = lyricsList.toMutableList()
                AudioSortUtils.sort(
                    sortedList,
                    AppPreferences.getSortType(2, "lyrics_playlist_id"),
                    AppPreferences.isSortDesc(2, "lyrics_playlist_id")
                )
                lyricsLiveData.postValue(sortedList)
                // Copies every item so the flag change reaches observers as new objects
                for (info in list) {
                    val copy = AudioInfo.copyFrom(info)
                    copy.runtimeInfo = info.runtimeInfo
                    copy.runtimeState = info.runtimeState
                    copy.path = info.path
                    copy.title = info.title
                    copy.mediaId = info.mediaId
                    copy.ext = info.ext
                    copy.insertTime = info.insertTime
                    copy.putExtMapInfo(info.extMapInfo)
                    copy.collectionInfo = info.collectionInfo
                    copy.playlistCrossRef = info.playlistCrossRef
                    // Membership relies on List.contains, so it depends on how AudioInfo defines
                    // equality.
                    copy.isLyricsAudio = lyricsList.contains(info)
                    copy.extraText = info.extraText
                    result.add(copy)
                }
            }
            // Posted in every case, even when the result is empty.
            liveData.postValue(result)
        }
    }

    // Invokes the callback once the sort type has been applied.
    private fun invokeSortCallback(callback: (() -> Unit)?) {
        // The callback, when it is not null, runs on the main dispatcher.
        MainScope().launch { callback?.invoke() }
    }

    // ========== Listeners ==========

    val playingHistoryAudioInfoLiveData: LiveData<AudioInfo> get() = playingHistoryLiveData

    /**
     * Public and mutable, keyed by artist name; asyncArtistAudioList adds an entry for each artist
     * it loads.
     */
    val artistLiveDataMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy { LinkedHashMap() }

    val lyricsLiveDataList: LiveData<List<AudioInfo>> get() = lyricsLiveData

    private val nfcPlaylistLiveDataMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy { LinkedHashMap() }
    private val albumLiveDataMap: MutableMap<String, MutableLiveData<List<AudioInfo>>> by lazy { LinkedHashMap() }
    /**
     * asyncDeleteHistory publishes the updated cached list here.
     */
    private val allAudioLiveData: MutableLiveData<List<AudioInfo>> by lazy { MutableLiveData() }
    // Refresh state map
    private val artistRefreshStates: MutableMap<String, MutableLiveData<RefreshState>> by lazy { LinkedHashMap() }

}
