/*
 * Fills the audio tables from two sources, a MediaStore query and a walk over storage folders
 * (document trees under scoped storage, storage roots and pen drives), and answers library queries
 * from them. loadFileAudioToDb runs the MediaStore load first and then the folder walk for each
 * root. It then clears flags on stored folders under the paths gathered during the walk, and
 * finally passes the newly found audios and a count to fixAudioInfoDeal on the main thread. Reads
 * split ids by key kind and ask the matching source; online and converted items come only through
 * two callback fields, which must be assigned first.
 */
package app.media.audio

import android.net.Uri
import android.provider.DocumentsContract
import androidx.fragment.app.FragmentActivity
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.PathCountEntry
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.PlaylistDataId
import app.audio.model.SyncAudioInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.ads.CommonUtils
import app.ads.createAction
import app.ignorepath.AppPreferences
import app.ignorepath.IgnorePathConstants
import app.context.AppContext
import app.media6.MediaDelegate
import app.media6.PlaylistManager
import app.media6.VideoRepository
import androidx.documentfile.provider.DocumentFile
import migration.AudioMigrateListener
import app.log.FileUtils
import app.util5.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.LogUtil
import app.audio.model.AlbumInfo
import app.audio.model.ArtistInfo
import app.audio.model.AudioFolderInfo
import app.audio.model.AudioLyricsInfo
import app.network.PlatformSupport
import media.MediaFormats
import media.MediaQuery
import media.QueryType
import media.SortField
import app.media.scan.MediaScanner
import app.media.scan.MediaStoreAudioSource
import app.storage3.StorageUtil
import app.sync.SyncManager
import app.storage2.MediaType
import com.raldanor.ta.pendrive.impl.PenDriveManager
import app.media2.MediaLibraryUtils
import app.media2.StoragePathFinder
import app.media2.toAudioInfo
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale

class AudioRepo : AudioRepoBase() {

    companion object {

        /**
         * For each playlist id, loads its cross-refs of every status in SyncManager.allStatuses,
         * maps each status through resolveStatus with 2, and writes the batch back in one
         * insertCrossRefs call; ids with no rows are skipped.
         */
        @JvmStatic
        fun markSynced(vararg playlistIds: String) {
            for (playlistId in playlistIds) {
                val entities = PlaylistManager.cachedDao.getCrossRefsByIds(playlistId, SyncManager.allStatuses)
                if (entities.isNotEmpty()) {
                    for (entity in entities) {
                        entity.syncStatus = SyncManager.resolveStatus(entity.syncStatus, 2)
                    }
                    PlaylistManager.cachedDao.insertCrossRefs(*entities.toTypedArray())
                }
            }
        }

        @JvmStatic
        fun replaceVideoId(crossInfo: PlaylistCrossRef, newVideoId: String) {
            // Moves a playlist entry to another id: the old pairing is removed, then a new
            // cross-ref is written with playlist id, add date, play order, play count and sync
            // status copied over. The playlist query uses this to repoint synced entries to local
            // audio found by md5.
            val db = MediaDatabase.instance
            db.playlistDao().removeVideos(crossInfo.playlistId, crossInfo.videoId)
            db.playlistDao().updateCrossRefs(PlaylistCrossRef(
                crossInfo.playlistId, newVideoId, crossInfo.addDate,
                crossInfo.playOrder, crossInfo.playCount, crossInfo.syncStatus
            ))
        }

        @JvmStatic
        fun scanFolderAudio(mediaFolder: MediaScanner.MediaFileFolder, listener: (List<AudioInfo>) -> Unit): AudioFolderInfo {
            // Scan, database write and result all happen under MediaDelegate.fileLock, so callers
            // holding that lock run one at a time. The listener fires only when at least one audio
            // was parsed.
            synchronized(MediaDelegate.fileLock) {
                val audioInfos = MediaDelegate.scanFileAudioInfos(listOf(mediaFolder))
                if (audioInfos.isNotEmpty()) {
                    MediaDelegate.audioInfoDelegate.updateAudios(*audioInfos.toTypedArray())
                    listener.invoke(audioInfos)
                }
                // The count comes from mediaFolder.files while audioList holds only parsed audios,
                // so the two can differ: a folder listing 5 files of which 3 parse gives count 5
                // with 3 entries. A new folder id is taken from AppPreferences on each call.
                val folderInfo = AudioFolderInfo(AppPreferences.getFolderId(), mediaFolder.files.size)
                folderInfo.path = mediaFolder.folder.absolutePath
                folderInfo.audioList = audioInfos
                return folderInfo
            }
        }

        @JvmStatic
        fun queryAudioByIds(vararg videoIds: String): List<PlaylistDataId> {
            // The id count goes first, then the mergeable statuses, then the ids themselves.
            return PlaylistManager.cachedDao.findCrossRefsByIds(videoIds.size,
                SyncManager.mergeableStatuses, *videoIds)
        }

        @JvmStatic
        fun findAudioById(audioId: String): AudioLyricsInfo? {
            // Online keys read the stored online lyrics record and copy its path, offset, search
            // statuses and text type into a new AudioLyricsInfo, with the remaining fields set to
            // the fixed values shown; no record gives null. Any other id is looked up through
            // audioFixDelegate.
            return if (audioId.isOnlineKey()) {
                val record = MediaDelegate.onlineLyricsDelegate.getOnlineLyrics(audioId)
                if (record != null)
                    AudioLyricsInfo(
                        record.audioId, record.lyricsPath, 0, null, record.lrcOffset,
                        record.musixSearchLyricsStatus, record.searchLyricsStatus, record.lyricsTextType, 1
                    )
                else null
            } else {
                MediaDelegate.audioFixDelegate.getLyricsById(audioId)
            }
        }

        @JvmStatic
        fun setAudioFlags(flags: Int, vararg audioId: String) {
            MediaDelegate.audioInfoDelegate.setFlags(flags, *audioId)
        }

        /** After a song-info match run: the lists are loaded again, so the fixed titles and covers show. */
        @JvmStatic
        fun onFixFinished() {
            datamanager.AudioDataManager.notifyDataChanged()
        }
    }

    /**
     * Given a batch of online keys, returns their audios or null. getAudioInfoByIds calls it per
     * chunk of 20, the playlist query once with all keys; while it is unset, online items are left
     * out of both.
     */
    var onOnLineAudioLoaded: ((List<String>) -> List<AudioInfo>?)? = null
    /**
     * Same role as onOnLineAudioLoaded, for converted-video keys.
     */
    var onDownLoadAudioLoaded: ((List<String>) -> List<AudioInfo>?)? = null
    /**
     * Receives the folder-walk audios followed by the MediaStore audios, plus the count worked out
     * in loadFileAudioToDb; it is read inside the main-thread coroutine, so whatever is assigned
     * at that moment is used.
     */
    var fixAudioInfoDeal: ((List<AudioInfo>, Int) -> Unit)? = null
    /**
     * Gate for migrateFixInfo; a stored preference also limits that migration to one run.
     */
    var isShouldMigrateFixInfo = false

    val emptyResult = emptyList<String>()
    val emptyFolders = emptyResult
    val emptyExtras = emptyFolders

    /**
     * Depth and skip limits are read from preferences once, when this repo is built; later changes
     * to those preferences do not reach this scanner.
     */
    val folderScanner = MediaScanner(AppPreferences.getMaxDepth(2),
        AppPreferences.getMaxSkipCount(2), emptyExtras
    )
    val fileScanner: MediaStoreAudioSource = MediaStoreAudioSource()
    /**
     * Serializes the build-and-insert step of loadMediaAudioToDb between overlapping calls.
     */
    private val mutex by lazy { Mutex() }

    override fun getSourceType(): Int {
        return 2
    }

    /**
     * Keeps, in 20-id chunks, the ids that still resolve to stored audio. When a whole chunk is
     * found it is kept in its given order; otherwise only the found ids are kept, in the order the
     * query returns them, so 18 hits in a 20-id chunk keep just those 18. Online, sync, video and
     * converted keys are appended after all chunks, so they end up last whatever their original
     * position.
     */
    override fun resolveAudioIds(sourceIds: ArrayList<String>): ArrayList<String> {
        val ordered = ArrayList<String>()
        for (chunk in chunkList(20, sourceIds)) {
            // Both preferences are read again for each chunk.
            val scanTime = AppPreferences.getScanTimestamp()
            val ignoreHidden = !AppPreferences.isIgnoreHidden()
            val found = MediaDelegate.audioInfoDao.queryByFolders(
                scanTime, ignoreHidden, *chunk.toTypedArray())
            if (found.size == chunk.size) {
                ordered.addAll(chunk)
            } else {
                val resolved = found.map { it.audioId }
                ordered.addAll(resolved)
            }
        }

        val nonFolderIds = sourceIds.filter {
            it.isOnlineKey() || it.isSyncKey() || it.isVideoKey() || it.isConvertVideoKey()
        }
        ordered.addAll(nonFolderIds)
        return ordered
    }

    override fun migrateFixInfo() {
        // Runs once: needs the flag set and the stored preference still false. The preference is
        // written only after clearFixInfo returns, so if the clear throws, the migration is tried
        // again on a later call.
        if (isShouldMigrateFixInfo && !AppPreferences.getPreferences().getBoolean("audio_migrate_fix_info", false)) {
            MediaDelegate.audioInfoDelegate.clearFixInfo()
            AppPreferences.getEditor().putBoolean("audio_migrate_fix_info", true).apply()
            isShouldMigrateFixInfo = false
        }
    }

    /**
     * For each path, keeps one stored audio and deletes the others sharing that path. The kept one
     * has the most references, counting 1 for a history entry plus its playlist video count. The
     * test is strictly greater, so ties keep the earlier audio and all-zero counts keep the first:
     * counts [0, 2, 2] keep the second and delete the first and third.
     */
    override fun cleanDuplicatePaths(entries: ArrayList<PathCountEntry>) {
        for (entry in entries) {
            val audios = MediaDelegate.audioInfoDelegate.findAudiosByPaths(entry.path)
            if (audios.isNotEmpty()) {
                var mostUsedIndex = 0
                var mostUsedRefs = 0

                for ((index, audio) in audios.withIndex()) {
                    val historyCount = if (MediaDelegate.historyDelegate.getHistory(audio.audioId) != null) 1 else 0
                    val videoCount = PlaylistManager.cachedDao.countVideos(audio.audioId)
                    val refCount = historyCount + videoCount
                    if (refCount > mostUsedRefs) {
                        mostUsedRefs = refCount
                        mostUsedIndex = index
                    }
                }

                val othersToDelete = ArrayList<AudioInfo>()
                for ((index, audio) in audios.withIndex()) {
                    if (index != mostUsedIndex) {
                        othersToDelete.add(audio)
                    }
                }

                // Deleted one row per call.
                for (info in othersToDelete) {
                    MediaDelegate.audioInfoDelegate.deleteAudios(info)
                }
            }
        }
    }

    override fun handleEvent(event: Any) {
        event as AudioMigrateListener
    }

    override fun getPathCountEntries(): List<PathCountEntry> {
        return MediaDelegate.audioInfoDelegate.getPathCounts()
    }

    suspend fun delete(activity: FragmentActivity, infos: Array<AudioInfo>): Boolean {
        // Only non-null paths are sent to filterPending; when it returns true every info,
        // including those without a path, is removed from the database, and when false nothing is
        // touched.
        val deleted = PlatformSupport
            .filterPending(activity, MediaType.AUDIO,
                ArrayList(infos.mapNotNull { it.path }))
        if (deleted) {
            MediaDelegate.audioInfoDelegate.deleteAudios(*infos)
        }
        return deleted
    }

    fun filterExcluded(
        infos: List<AudioInfo>): ArrayList<AudioInfo> {
        val filtered = ArrayList<AudioInfo>()
        for (info in infos) {
            // Path and parent folder are lowercased with the English locale, so matching does not
            // depend on the device locale; the folder check runs only when the path passed.
            val lowerPath = info.path?.lowercase(Locale.ENGLISH)
            val pathAllowed = !emptyResult.contains(lowerPath)
            val folderAllowed = if (pathAllowed) {
                !emptyFolders.contains(
                    info.parentFolder?.lowercase(Locale.ENGLISH))
            } else false
            if (pathAllowed && folderAllowed) {
                filtered.add(info)
            }
        }
        return filtered
    }

    suspend fun loadFileAudioToDb() {
        // The MediaStore load runs first; its new audios feed the added-count below and are handed
        // to the callback.
        val mediaAudios = loadMediaAudioToDb()
        val startTime = System.currentTimeMillis()
        var totalFolderAudioSize = 0
        val scanLoadTag = "xmedia"
        CommonUtils.logVerbose(scanLoadTag, "audio loadAllFolderToDb...")
        init()
        val simpleList = ArrayList<AudioFolderInfo>()
        val parentFolderList = ArrayList<AudioInfo>()
        val mediaFolders = LinkedHashSet<String>()
        // A linked set drops a root listed twice while keeping primary external storage first.
        val scanRoots = LinkedHashSet<String>()
        scanRoots.add(StorageUtil.getExternalStoragePath())

        scanRoots.addAll(StoragePathFinder.getStoragePaths(4,
            AppContext.getAppContext()))

        for (path in scanRoots) {
            // Only these roots get a FolderScanCallback over mediaFolders; pen drive roots below
            // are walked with no callback, so they add nothing to that set.
            val result = loadFolderAudioToDb(path, true, FolderScanCallback(mediaFolders))
            parentFolderList.addAll(result.second)
            simpleList.addAll(result.first)
        }

        for ((_, storageInfo) in PenDriveManager.devices) {
            val result = loadFolderAudioToDb(storageInfo.path, true, null)
            parentFolderList.addAll(result.second)
            simpleList.addAll(result.first)
        }

        // Total parsed audios over all folder summaries, used only for the report.
        for (folder in simpleList) {
            val audioList = folder.audioList
            totalFolderAudioSize += audioList?.size ?: 0
        }

        val scannedFolders = mediaFolders.toMutableList()
        // The gathered folder set is stored as JSON under key_no_media_path, replacing the
        // previous value.
        AppPreferences.getEditor().putString(
            "key_no_media_path", JsonUtils.toJson(scannedFolders)
        ).apply()

        val audioDelegate = MediaDelegate.audioInfoDelegate
        audioDelegate.init()
        val invalidPaths = ArrayList<String>()
        val allFolders = audioDelegate.queryFolders(0L, listOf(0, 1),
            emptyList(), listOf(0, 1), emptyList(),
            !AppPreferences.isIgnoreHidden(), listOf(0, 2))

        // A stored folder is collected when its path starts, ignoring case, with any gathered
        // path, so subfolders match too: '/sdcard/Music/Live' matches '/sdcard/music'. Folders
        // with no path are skipped.
        for (folderInfo in allFolders) {
            val folderPath = folderInfo.path ?: continue
            val matched = mediaFolders.firstOrNull { folderName ->
                folderPath.lowercase(Locale.ENGLISH).startsWith(folderName.lowercase(Locale.ENGLISH), false)
            }
            if (matched != null) {
                invalidPaths.add(folderPath)
            }
        }

        // Flags are cleared in batches of 20 paths.
        val pathBatches = chunkList(20, invalidPaths.toMutableList())
        for (batch in pathBatches) {
            MediaDelegate.audioInfoDelegate.clearFlags(batch)
        }
        cleanup()
        val totalFilesTime = System.currentTimeMillis() - startTime
        val action = createAction("xmedia_data_to_db")
        action.addParam("act", "folder")
        action.addParam("used_time", totalFilesTime.toString())
        action.addParam("count", totalFolderAudioSize.toString())
        action.addParam("type", "audio")
        action.report(AppPreferences.getEventParams())
        CommonUtils.logVerbose(scanLoadTag, "new added:scanMediaSize:" + mediaAudios.size + " scanFolderSize: " + parentFolderList.size)
        // With nothing new from either source, the first-scan marker is cleared and the method
        // returns without calling fixAudioInfoDeal.
        if (mediaAudios.isEmpty() && parentFolderList.isEmpty()) {
            AppPreferences.getEditor().putBoolean("key_is_first_scan_audio", false).apply()
            return
        }
        var newAddedSize = withContext(Dispatchers.IO) { MediaDelegate.audioInfoDelegate.countAll() }
        // On the first scan the count is -1; afterwards it is the stored total minus both new
        // lists, so 500 rows with 10 MediaStore and 5 folder audios gives 485.
        if (AppPreferences.getPreferences().getBoolean("key_is_first_scan_audio", true)) {
            AppPreferences.getEditor().putBoolean("key_is_first_scan_audio", false).apply()
            newAddedSize = -1
        } else {
            newAddedSize = newAddedSize - mediaAudios.size - parentFolderList.size
        }
        CommonUtils.logVerbose(scanLoadTag, "new added size " + newAddedSize)

        // The callback runs in a new coroutine on MainScope; MediaStore audios are appended to the
        // folder list, so it receives folder audios first.
        kotlinx.coroutines.MainScope().launch {
            val deal = fixAudioInfoDeal
            if (deal != null) {
                parentFolderList.addAll(mediaAudios)
                deal.invoke(parentFolderList, newAddedSize)
            }
        }
    }

    /**
     * Walks one root and returns folder summaries paired with every audio found. Under scoped
     * storage only document-tree URIs are walked and any other path gives empty lists; otherwise
     * the path must exist and not be ignored. isFilter chooses a recursive walk with one summary
     * per media folder, or a summary of the given folder alone.
     */
    fun loadFolderAudioToDb(
        folderPath: String, isFilter: Boolean,
        onLoaded: ((File) -> Unit)?): Pair<List<AudioFolderInfo>, List<AudioInfo>> {
        val allParentFolders = ArrayList<AudioInfo>()
        if (StorageCompat.isScopedStorageRestricted()) {
            if (DocumentsContract.isDocumentUri(AppContext.getAppContext(), Uri.parse(folderPath))) {
                val treeFile = DocumentFile.fromTreeUri(AppContext.getAppContext(), Uri.parse(folderPath)) ?: return Pair(emptyList(), allParentFolders)
                val folders = ArrayList<AudioFolderInfo>()
                // Each document folder is parsed and stored under VideoRepository.lock, not the
                // fileLock used by scanFolderAudio. These summaries carry an empty id and no path,
                // and a folder without audio still adds a summary with count 0.
                for (folderFile in folderScanner.collectDocumentFolders(treeFile,
                    MediaFormats.audioExtensions)) {
                    synchronized(VideoRepository.lock) {
                        val scanned = MediaDelegate.collectAudioInfos(
                            listOf(folderFile))
                        if (scanned.isNotEmpty()) {
                            MediaDelegate.audioInfoDelegate.updateAudios(
                                *scanned.toTypedArray())
                            allParentFolders.addAll(scanned)
                        }
                        folders.add(AudioFolderInfo("", scanned.size).apply {
                            audioList = scanned
                        })
                    }
                }
                return Pair(folders, allParentFolders)
            }
            return Pair(emptyList(), allParentFolders)
        }

        if (FileUtils.exists(folderPath) && !IgnorePathConstants.kindFour.isIgnored(folderPath)) {
            val startTime = System.currentTimeMillis()
            try {
                CommonUtils.logVerbose("xmedia", "loadFolderAudioToDb folderPath = $folderPath  recursive = $isFilter")
                val includeHidden = AppPreferences.isFolderScan(2)
                val folders = ArrayList<AudioFolderInfo>()
                if (isFilter) {
                    val appender = FolderAudioAppender(onLoaded, includeHidden)
                    val file = File(folderPath)
                    // scanDirectory calls back once per media folder, starting at depth 0 with the
                    // root's own hidden state; each folder goes through scanFolderAudio.
                    folderScanner.scanDirectory(appender, file, 0, file.isHidden) { mediaFolder ->
                        folders.add(scanFolderAudio(mediaFolder, AudioCollector(allParentFolders)))
                    }
                } else {
                    // Non-recursive case: the root alone becomes one media folder.
                    val appender = AudioListAppender(onLoaded, includeHidden)
                    val file = File(folderPath)
                    folders.add(scanFolderAudio(folderScanner.createFolder(file, appender)) {
                        allParentFolders.addAll(it)
                    })
                }
                var totalMatchedFolderAudioSize = 0
                for (folder in folders) {
                    val audioList = folder.audioList
                    totalMatchedFolderAudioSize += audioList?.size ?: 0
                }
                createAction("xmedia_data_to_db").apply {
                    addParam("act", "folder")
                    addParam("source_path", folderPath)
                    addParam("used_time", (System.currentTimeMillis() - startTime).toString())
                    addParam("type", "audio")
                    addParam("count", totalMatchedFolderAudioSize.toString())
                }.report(AppPreferences.getEventParams())
                return Pair(folders, allParentFolders)
            } catch (e: IOException) {
                LogUtil.error("xmedia", "audio loadFolderAudioToDb error, " + e.message)
                return Pair(emptyList(), allParentFolders)
            }
        }
        return Pair(emptyList(), allParentFolders)
    }

    suspend fun loadMediaAudioToDb(): List<AudioInfo> {
        val startTime = System.currentTimeMillis()
        CommonUtils.logVerbose("xmedia", "loadMediaVideoToDb...")
        try {
            init()
            // The previous marker bounds the MediaStore load; the new marker, in seconds, is
            // stored before loading starts.
            val lastScanTime = AppPreferences.getLastScanTime(2)
            AppPreferences.setLastScanTime(System.currentTimeMillis() / 1000, 2)
            val mediaData = MediaStoreAudioSource.loadMediaData(fileScanner, lastScanTime)
            // Items under ignored paths are dropped before anything is built.
            val newData = mediaData.filter { !IgnorePathConstants.kindFour.isIgnored(it.path) }
            CommonUtils.logVerbose("xmedia", "scan media size " + newData.size)
            // Building and the first insert happen under the mutex; the first list is the return
            // value, and the second is written afterwards in one transaction outside the lock.
            val scanResult = mutex.withLock {
                val built = MediaDelegate.buildMediaAudioInfos(newData)
                CommonUtils.logVerbose("xmedia", "insert db size:" + built.first.size)
                if (built.first.isNotEmpty()) {
                    MediaDelegate.audioInfoDelegate.updateAudios(
                        *built.first.toTypedArray())
                }
                built
            }
            if (scanResult.second.isNotEmpty()) {
                MediaDatabase.instance.runInTransaction {
                    MediaDelegate.audioInfoDelegate.updateAudios(*scanResult.second.toTypedArray())
                }
            }
            createAction("xmedia_data_to_db").apply {
                addParam("act", "media")
                addParam("used_time", (System.currentTimeMillis() - startTime).toString())
                addParam("count", scanResult.first.size.toString())
                addParam("type", "audio")
            }.report(AppPreferences.getEventParams())
            return scanResult.first
        } catch (e: IOException) {
            LogUtil.error("xmedia", "loadMediaVideoToDb error, " + e.message)
            return emptyList()
        }
    }

    fun getAlbumList(): ArrayList<AlbumInfo> {
        // Albums come from the STATE query with exclusion applied; a blank album name groups under
        // 'Unknown', and groups are ordered by name ignoring case.
        val infos = queryAudioInfoList(MediaQuery(QueryType.STATE, SortField.CREATE_TIME, true), true)
        val result = ArrayList<AlbumInfo>()
        val grouped = infos.groupBy { MediaLibraryUtils.getAlbumName(it).ifEmpty { "Unknown" } }
        for ((albumName, tracks) in grouped.toSortedMap(String.CASE_INSENSITIVE_ORDER)) {
            // Each album's sort preferences live under 'album_' plus the name's hash code. The
            // cover is the first track under that sort, using its album cover or, when that is
            // empty, its file path; a copy is sorted so tracks keeps query order.
            val sortKey = "album_" + albumName.hashCode()
            val sortField = AppPreferences.getFolderSortField(2, sortKey)
            val reversed = AppPreferences.isFolderFlagged(2, sortKey)
            val coverPath = tracks
                .let { list ->
                    val copy = list.toMutableList()
                    MediaLibraryUtils.sortList(copy, sortField, reversed)
                    copy.getOrNull(0)?.let { first ->
                        if (first.albumCover.isNullOrEmpty()) first.path
                        else first.albumCover
                    }
                }
            result.add(AlbumInfo(albumName, sortKey, tracks.size, coverPath, tracks))
        }
        return result
    }

    fun queryAllFolderList(filterIgnored: Boolean): List<AudioFolderInfo> {
        val startTime = System.currentTimeMillis()
        // Folder-scan mode narrows the modes to 0; otherwise 0 and 1 are passed. filterIgnored
        // also adds 1 to the last list.
        val folderModes = if (AppPreferences.isFolderScan(2)) {
            listOf(0)
        } else {
            listOf(0, 1)
        }
        val folders = MediaDelegate.audioInfoDelegate.queryFolders(
            AppPreferences.getScanTimestamp(), folderModes,
            IgnorePathConstants.kindFour.ignoredPaths(), AppPreferences.getSelectedFolders(2),
            emptyExtras, filterIgnored,
            if (filterIgnored) listOf(0, 1, 2)
            else listOf(0, 2)
        )
        val cachedPaths = StoragePathFinder.cachedPaths
        for (folder in folders) {
            for (storagePath in cachedPaths) {
                val folderPath = folder.path
                if (folderPath != null) {
                    folderPath.startsWith(storagePath, false)
                }
            }
        }
        CommonUtils.logVerbose("xmedia", "audio queryAllFolderList    "
                + "allFolder.size = " + folders.size + " userTime = " + (System.currentTimeMillis() - startTime))
        return folders
    }

    fun getGroupedList(): List<ArtistInfo> {
        // Artists are grouped like albums, with 'Unknown' for blank names, then sorted by
        // lowercase name.
        val infos = queryAudioInfoList(MediaQuery(QueryType.STATE, SortField.CREATE_TIME, true), true)
        val result = ArrayList<ArtistInfo>()
        val grouped = infos.groupBy { MediaLibraryUtils.getArtistName(it).ifEmpty { "Unknown" } }
        for ((artistName, tracks) in grouped) {
            result.add(ArtistInfo(artistName, null, tracks.size, tracks))
        }
        return result.sortedBy { it.name?.lowercase(Locale.ENGLISH) }
    }

    suspend fun refreshAudioInfo(
        audioInfo: AudioInfo, scanProvider: suspend (AudioInfo) -> AudioInfo?) {
        // A null path returns at once; the stored row is found by lowercased path.
        val path = audioInfo.path ?: return
        val dbInfo = MediaDelegate.audioInfoDelegate.findByPathAndIds(path.lowercase(Locale.ENGLISH), listOf(0, 2))
        // When no row exists or its details are not loaded, scanProvider gets the stored row if
        // any, else the passed info. updateFixInfo runs only when the stored row has the same id
        // as the passed info.
        if (dbInfo == null || !dbInfo.isLoadDetail) {
            scanProvider(dbInfo ?: audioInfo)
            if (dbInfo != null
                && dbInfo.path?.lowercase(Locale.ENGLISH) == path.lowercase(Locale.ENGLISH)
                && dbInfo.audioId == audioInfo.audioId
            ) {
                MediaDelegate.audioInfoDelegate.updateFixInfo(dbInfo)
            }
        }
        // Fields are copied from the stored row after scanProvider ran on that same object, so
        // changes it made to the row are copied too.
        if (dbInfo != null) {
            audioInfo.apply {
                isLoadDetail = dbInfo.isLoadDetail
                size = dbInfo.size
                dateModify = dbInfo.dateModify
                parentFolder = dbInfo.parentFolder
                isExternalSD = dbInfo.isExternalSD
                isHidden = dbInfo.isHidden
                noMedia = dbInfo.noMedia
                mimeType = dbInfo.mimeType
                artist = dbInfo.artist
                durationTime = dbInfo.durationTime
                title = dbInfo.title
                dorreRixCover = dbInfo.dorreRixCover
                md5 = dbInfo.md5
            }
        }
        // The md5, copied or already present, is saved for the audio's id whenever it is not
        // empty.
        if (audioInfo.md5.isNotEmpty()) {
            MediaDelegate.fixDelegate.updateMd5(audioInfo.audioId, audioInfo.md5)
        }
    }

    fun getAudioInfoByIds(
        audioIdList: List<String>, includeIgnored: Boolean): ArrayList<AudioInfo> {
        val result = ArrayList<AudioInfo>()
        val localIds = ArrayList<String>()
        val legacySyncIds = ArrayList<String>()
        val onlineIds = ArrayList<String>()
        val videoIds = ArrayList<String>()
        val convertedIds = ArrayList<String>()
        // Each id goes to the first matching kind in this order, so a key matching several checks
        // lands in one list only; video keys lose their prefix before lookup.
        for (sourceId in audioIdList) {
            when {
                sourceId.isOnlineKey() -> onlineIds.add(sourceId)
                sourceId.isConvertVideoKey() -> convertedIds.add(sourceId)
                sourceId.isVideoKey() -> videoIds.add(sourceId.removeVideoPrefix())
                sourceId.isSyncKey() -> legacySyncIds.add(sourceId)
                else -> localIds.add(sourceId)
            }
        }
        // Local ids are looked up 20 at a time, each chunk passed as both vararg groups. Hidden
        // files are included when the hidden-ignore preference is off or includeIgnored is set.
        for (chunk in chunkList(20, localIds)) {
            result.addAll(MediaDelegate.audioInfoDelegate.findAudioIdsByPaths(
                AppPreferences.getScanTimestamp(),
                !AppPreferences.isIgnoreHidden() || includeIgnored,
                *chunk.toTypedArray(), *chunk.toTypedArray()
            ))
        }
        // Online and converted ids are skipped while their callback is unset, and a null callback
        // result adds nothing.
        if (onOnLineAudioLoaded != null && onlineIds.isNotEmpty()) {
            for (chunk in chunkList(20, onlineIds)) {
                onOnLineAudioLoaded?.invoke(chunk)?.let { result.addAll(it) }
            }
        }
        if (onDownLoadAudioLoaded != null && convertedIds.isNotEmpty()) {
            for (chunk in chunkList(20, convertedIds)) {
                onDownLoadAudioLoaded?.invoke(chunk)?.let { result.addAll(it) }
            }
        }
        // Only rows that are SyncAudioInfo are kept and converted.
        if (legacySyncIds.isNotEmpty()) {
            for (chunk in chunkList(20, legacySyncIds)) {
                val synced = MediaDatabase.instance.syncAudioDao()
                    .queryByIds(*chunk.toTypedArray()).filterIsInstance<SyncAudioInfo>()
                result.addAll(synced.map { it.toAudioInfo() })
            }
        }
        if (videoIds.isNotEmpty()) {
            for (chunk in chunkList(20, videoIds)) {
                val videos = VideoRepository.instance.queryVideosByIds(*chunk.toTypedArray())
                result.addAll(videos.map { it.toAudioInfo() })
            }
        }
        // Results follow the order of audioIdList; an item whose id is not in that list gets index
        // -1 and sorts first. The exclusion filter runs last.
        return filterExcluded(result.sortedBy { info -> audioIdList.indexOf(info.audioId) })
    }

    /**
     * Loads audios for one query type, reports timing and count, marks items, and sorts in memory
     * when the sort field needs it. excludeException applies the selected-folder preference and
     * the final exclusion filter; when false, a fixed list replaces the preference.
     */
    fun queryAudioInfoList(query: MediaQuery, excludeException: Boolean): List<AudioInfo> {
        val startTime = System.currentTimeMillis()
        CommonUtils.logVerbose("xmedia", "queryAudioInfoList start...    ")
        val folderModes = if (AppPreferences.isFolderScan(2)) {
            listOf(0)
        } else {
            listOf(0, 1)
        }

        val selectedFolders = if (excludeException) AppPreferences.getSelectedFolders(2) else listOf(1, 0)

        val isIgnored = !AppPreferences.isIgnoreHidden()
        val condition = query.type
        var result = emptyList<AudioInfo>()
        val currentDbItem = query.isDesc
        val sortState = query.sortType

        when (condition) {
            // FOLDER passes -1 as the folder mode, ALL and MIX pass 1; folder paths are lowercased
            // and used only for FOLDER and MIX. isDesc picks the paged query over the plain one.
            QueryType.ALL, QueryType.FOLDER, QueryType.MIX -> {
                val folderPaths = query.folderPaths
                val allParentFolderMode = if (condition == QueryType.FOLDER) -1 else 1
                val lowerPaths = if (condition != QueryType.ALL && folderPaths != null) {
                    folderPaths.map { it.lowercase(Locale.ENGLISH) }
                } else emptyList()
                result = if (currentDbItem) {
                    MediaDelegate.audioInfoDelegate.queryFilteredPaged(
                        folderModes, allParentFolderMode, lowerPaths, sortState.column, query.limit, 0,
                        AppPreferences.getScanTimestamp(), selectedFolders,
                        emptyExtras, query.minBatchSize, isIgnored
                    )
                } else {
                    MediaDelegate.audioInfoDelegate.queryFiltered(
                        folderModes, allParentFolderMode, lowerPaths, sortState.column, query.limit, 0,
                        AppPreferences.getScanTimestamp(), selectedFolders, emptyExtras,
                        query.minBatchSize, isIgnored
                    )
                }
            }

            QueryType.KEYWORD -> {
                // Two patterns are matched: the keyword as typed, and the keyword with spaces
                // turned into '_'. In a LIKE pattern '%' matches any run and '_' one character, so
                // 'a b' also finds 'a-b'.
                result = MediaDelegate.audioInfoDelegate.queryByKeyword(
                    AppPreferences.getScanTimestamp(), query.limit, isIgnored,
                    "%" + query.keyword + '%', "%" + (query.keyword?.replace(" ", "_", false)) + '%'
                )
            }

            QueryType.PLAYLIST -> {
                val mergedList = ArrayList<AudioInfo>()
                val playlistId = query.playlistId
                // Cross-refs are split by key kind, checked as online, video, converted, then
                // sync; linked maps keep playlist order inside each kind. Results are appended as
                // online, converted, sync, video, then the rows from queryPlaylistIds, each
                // carrying its cross-ref.
                val allCrossRefs = PlaylistManager.cachedDao.getCrossRefsByIds(
                    playlistId ?: "", query.playlistType)
                val onlineCrossRefs = LinkedHashMap<String, PlaylistCrossRef>()
                val localCrossRefs = LinkedHashMap<String, PlaylistCrossRef>()
                val offlineCrossRefs = LinkedHashMap<String, PlaylistCrossRef>()
                val convertedCrossRefs = LinkedHashMap<String, PlaylistCrossRef>()
                for (entity in allCrossRefs) {
                    when {
                        entity.videoId.isOnlineKey() -> onlineCrossRefs[entity.videoId] = entity
                        // Video keys are stored without their prefix, which is why video results
                        // below are matched by realId.
                        entity.videoId.isVideoKey() -> offlineCrossRefs[entity.videoId.removeVideoPrefix()] = entity
                        entity.videoId.isConvertVideoKey() -> convertedCrossRefs[entity.videoId] = entity
                        entity.videoId.isSyncKey() -> localCrossRefs[entity.videoId] = entity
                    }
                }
                if (onlineCrossRefs.isNotEmpty()) {
                    val loader = onOnLineAudioLoaded
                    if (loader != null) {
                        val onlineAudios = loader(onlineCrossRefs.keys.toList())
                        onlineAudios?.forEach {
                            it.playlistCrossRef = onlineCrossRefs[it.audioId]
                        }
                        onlineAudios?.let { mergedList.addAll(it) }
                    }
                }
                if (convertedCrossRefs.isNotEmpty()) {
                    val loader = onDownLoadAudioLoaded
                    if (loader != null) {
                        val convertedAudios = loader(convertedCrossRefs.keys.toList())
                        convertedAudios?.forEach {
                            it.playlistCrossRef = convertedCrossRefs[it.audioId]
                        }
                        convertedAudios?.let { mergedList.addAll(it) }
                    }
                }
                if (localCrossRefs.isNotEmpty()) {
                    // runCatching drops the whole sync group on any exception, since addAll runs
                    // only after mapping ends; replaceVideoId calls made before the failure
                    // remain.
                    runCatching {
                        val syncEntries = MediaDatabase.instance.syncAudioDao()
                            .queryByIds(*localCrossRefs.keys.toTypedArray()).filterIsInstance<SyncAudioInfo>()
                        mergedList.addAll(syncEntries.mapNotNull { entry ->
                            var audio = MediaDelegate.audioInfoDelegate.queryByIds(entry.md5).getOrNull(0)
                            if (audio != null) {
                                val localAudioId = audio.audioId
                                localCrossRefs[entry.id]?.let {
                                    replaceVideoId(it, localAudioId)
                                    // Now one of the playlist's local rows, which are listed below.
                                    return@mapNotNull null
                                }
                            } else {
                                audio = entry.toAudioInfo()
                            }
                            audio.apply { playlistCrossRef = localCrossRefs[entry.id] }
                        })
                    }
                }
                if (offlineCrossRefs.isNotEmpty()) {
                    runCatching {
                        mergedList.addAll(VideoRepository.instance.queryVideosByIds(
                            *offlineCrossRefs.keys.toTypedArray()).map { video ->
                            video.toAudioInfo().apply {
                                playlistCrossRef = offlineCrossRefs[video.realId]
                            }
                        })
                    }
                }
                // Hidden rows are included when the hidden-ignore preference is off or exclusion
                // is not requested.
                mergedList.addAll(PlaylistManager.cachedDao.queryPlaylistIds(
                    playlistId ?: "", query.playlistType, AppPreferences.getScanTimestamp(),
                    isIgnored || !excludeException
                ).map { it.audioInfo.apply { playlistCrossRef = it.playlistAudioCrossRef } })
                result = mergedList
            }

            QueryType.STATE -> {
                // isDesc picks between the two stored-state queries.
                result = if (currentDbItem)
                    MediaDelegate.audioInfoDelegate.queryOnlyMatched(
                        AppPreferences.getScanTimestamp(), folderModes, sortState.column, 0, result,
                        AppPreferences.getSelectedFolders(2), query.minBatchSize, isIgnored
                    ) else MediaDelegate.audioInfoDelegate.queryWithFilters(
                    AppPreferences.getScanTimestamp(), folderModes, sortState.column, 0, result,
                    AppPreferences.getSelectedFolders(2), query.minBatchSize, isIgnored
                )
            }

            QueryType.ARTIST, QueryType.GENRE -> {
                // query.album goes in as fileName and query.artist as selectedGenre; nulls are
                // replaced before the call.
                val fileName = query.album
                val selectedGenre = query.artist
                result = if (currentDbItem)
                    MediaDelegate.audioInfoDelegate.queryByArtist(
                        AppPreferences.getScanTimestamp(), selectedGenre ?: "", fileName ?: "",
                        folderModes, sortState.column, query.limit, result,
                        AppPreferences.getSelectedFolders(2), isIgnored
                    ) else MediaDelegate.audioInfoDelegate.queryRecent(
                    AppPreferences.getScanTimestamp(), selectedGenre ?: "", fileName ?: "",
                    folderModes, sortState.column, query.limit, result,
                    AppPreferences.getSelectedFolders(2), isIgnored
                )
            }

            else -> {}
        }
        val action = createAction(
            "xmedia_query_db"
        )
        // Every type other than ALL, FOLDER and MIX, including PLAYLIST, STATE and ARTIST, is
        // reported as 'keyword'.
        action.addParam(
            "act",
            when (condition) {
                QueryType.ALL -> "media"
                QueryType.FOLDER -> "folder"
                QueryType.MIX -> "mix"
                else -> "keyword"
            }
        )
        action.addParam(
            "used_time",
            (System.currentTimeMillis() - startTime).toString()
        )
        action.addParam(
            "count",
            result.size.toString()
        )
        action.addParam(
            "type",
            "audio"
        )
        // The whole query is sent along as JSON.
        action.addParam(
            "object",
            JsonUtils.toJson(query)
        )
        action.report(AppPreferences.getEventParams())
        LogUtil.info(
            "xmedia",
            "queryAudioInfoList condition = "
                    + condition + "  datas.size = " + result.size + " time = " + (System.currentTimeMillis() - startTime) + " "
        )

        // An empty result skips marking and in-memory sorting. isMarked is set for ids returned by
        // audioFixDelegate.getIds(), and sortList uses isDesc as its direction.
        if (result.isNotEmpty()) {
            val audioIds = MediaDelegate.audioFixDelegate.getIds()
            for (item in result) {
                item.isMarked = audioIds.contains(item.audioId)
            }
            if (sortState.needsMemorySort()) {
                val sorted = result.toMutableList()
                MediaLibraryUtils.sortList(sorted, sortState, currentDbItem)
                return if (excludeException) filterExcluded(sorted) else sorted
            }
        }
        return if (excludeException) filterExcluded(result) else result
    }

    fun getAllAudioInfos(): List<AudioInfo> {

        // The entry map is rebuilt when absent; if it is still null, the id list is empty and so
        // is the result. Audios come back in that map's key order, with includeIgnored off.
        if (MediaDelegate.entryMap == null) {
            MediaDelegate.reloadEntryMap()
        }

        val audioIds = MediaDelegate.entryMap?.keys?.toList() ?: ArrayList()
        return getAudioInfoByIds(audioIds, false)
    }
}
