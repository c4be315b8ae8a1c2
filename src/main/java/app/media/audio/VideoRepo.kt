/*
 * Keeps the video table in step with device storage and answers the app's video queries. Rows come
 * in three ways: a media-store pass (loadMediaToDb, updateOldMediaData), a folder walk over
 * storage roots and authorized document trees (loadAllFoldersToDb → loadFolderToDb →
 * buildFolderEntry), and migration of old history and collection records (handleEvent). Every
 * database write that classifies or inserts scanned videos runs under
 * VideoRepository.classifyLock. The video sync-time preferences decide whether new rows get isNew:
 * the media-store stamp is read and advanced in one step, and the folder key is written only after
 * a full folder load.
 */
package app.media.audio

import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import app.ads.CommonUtils
import app.ads.createAction
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.log.FileUtils
import app.util5.JsonUtils
import app.log.Logger2
import app.media6.PlaylistManager
import app.media6.VideoRepository
import app.media.entity.AudioHistoryEntry
import app.media.entity.CollectionEntry
import app.media.entity.FolderEntity
import app.media.migrate.FileInfoRecord
import migration.MigrateListener
import app.media.scan.MediaScanner
import app.media.scan.MediaVideoLoader
import app.media2.MediaInfoFactory
import app.media2.StoragePathFinder
import app.media.util.chunkList
import app.network.PlatformSupport
import app.storage.FileCompatAPI
import app.storage.compat.StorageCompat
import app.storage2.MediaType
import app.storage3.StorageUtil
import app.util4.AppUtils
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.PathCountEntry
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.video.VideoInfo
import media.FileType
import media.MediaFormats
import media.QueryType
import media.VideoQuery
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Video flavour of AudioRepoBase; the base supplies removeAllUnused and refreshData, which the
 * load methods call first and last.
 */
class VideoRepo : AudioRepoBase() {

    // 存储已排除的文件夹和路径
    val excludedFolders = emptyList<String>()
    /**
     * Compared with lowercased file paths in filterExcludedVideos; as declared the list is empty,
     * so that check keeps every row.
     */
    val excludedPaths = emptyList<String>()
    /**
     * Same list as excludedFolders, passed to the database filters as their last exclusion
     * argument.
     */
    val excludedRefs: List<String> = excludedFolders

    /**
     * Depth, skip count and path filter are read from preferences once, when this repository is
     * built, so later preference changes reach only a new instance.
     */
    val fileScanner: MediaScanner = MediaScanner(
        AppPreferences.getMaxDepth(1),
        AppPreferences.getMaxSkipCount(1),
        AppPreferences.getScanPathFilter()
    )
    val mediaStore: MediaVideoLoader = MediaVideoLoader()

    // 覆盖基类的方法，提供视频特定的实现
    override fun getSourceType(): FileType = FileType.VIDEO

    /**
     * Looks the ids up 20 at a time, which keeps each vararg query short.
     */
    override fun filterExistingPaths(paths: ArrayList<String>): ArrayList<String> {
        val result = ArrayList<String>()

        for (chunk in chunkList(20, paths)) {
            val foundVideos = VideoRepository.mediaDao.queryVideosByIds(*chunk.toTypedArray())

            // A full match adds the chunk's own strings unchanged, so their input order is kept.
            if (foundVideos.size == chunk.size) {
                result.addAll(chunk)
                continue
            }
            // On a partial match only the realId of each row found is added. For example, 18 rows
            // found for 20 ids adds those 18 realIds, and the other 2 ids are dropped.
            val foundIds = ArrayList<String>()
            foundVideos.forEach {
                foundIds.add(it.realId)
            }
            result.addAll(foundIds)
        }
        return result
    }


    // 重写特定方法
    override fun removeDuplicateVideos(duplicatePaths: ArrayList<PathCountEntry>) {
        // Each entry is a path that holds more than one row, as returned by getPathCounts.
        duplicatePaths.forEach { entry ->
            val videos = VideoRepository.mediaRepository.getVideosByPaths(entry.path)
            if (videos.isNotEmpty()) {
                // 保留被历史记录和歌单引用最多的一条，其余删除
                var latestVideoIndex = 0
                var maxCount = 0
                // A row scores 1 if it is in the watch history, plus its count of playlist
                // references. The comparison is strict, so on a tie the earlier row wins, and if
                // every score is 0 the row at index 0 is kept. Scores [0, 2, 2] keep index 1.
                videos.forEachIndexed { index, video ->
                    val currentCount =
                        (if (VideoRepository.videoHistory.findById(video.realId) != null) 1 else 0) +
                        PlaylistManager.cachedDao.countVideos(video.realId)
                    if (currentCount > maxCount) {
                        maxCount = currentCount
                        latestVideoIndex = index
                    }
                }
                // Every row except the one picked is deleted, so each path is left with exactly
                // one row.
                val videosToRemove = videos.filterIndexed { index, _ -> index != latestVideoIndex }
                for (video in videosToRemove) {
                    VideoRepository.mediaRepository.deleteVideos(video)
                }
            }
        }
    }



    override fun getPathCounts(): List<PathCountEntry> {
        return VideoRepository.mediaRepository.getPathCounts()
    }

    override fun handleEvent(migrateData: FileInfoRecord) {
        // The cast and the two item reads sit outside the try, so a record that is not a
        // MigrateListener throws to the caller rather than being logged.
        val migrateListener = migrateData as MigrateListener
        Logger2.warn("xmedia", "video onStartMigrate")
        val historyIds = migrateListener.getHistoryItems()
        val collectIds = migrateListener.getCollectItems()

        try {
            // The union of history and collection paths, so a path in both lists is converted and
            // inserted only once. Null paths are skipped.
            val allIds = historyIds.mapNotNull { it.path }.toHashSet() + collectIds.mapNotNull { it.path }.toHashSet()
            val videosInDb: ArrayList<VideoInfo>
            // Held while rows are built and inserted so that a concurrent scan cannot insert the
            // same paths between the two steps.
            synchronized(VideoRepository.classifyLock) {
                videosInDb = VideoRepository.toFileInfos(allIds.toList())
                if (videosInDb.isNotEmpty()) {
                    VideoRepository.mediaRepository.insertVideos(*videosInDb.toTypedArray())
                }
            }
            // A realId from the rows just built is used first. When that is null or empty, the
            // existing row for the path is used. A path with neither gets no entry, and the lines
            // below give it an empty realId.
            val idToRealIdMap = LinkedHashMap<String, String?>()
            allIds.forEach { id ->
                val video = videosInDb.firstOrNull { it.path == id }
                if (video?.realId.isNullOrEmpty()) {
                    VideoRepository.mediaRepository.getVideoByPath(id)?.let {
                        idToRealIdMap[id] = it.realId
                    }
                } else {
                    // Only reached when realId is non-empty, so the assertion cannot fail here.
                    idToRealIdMap[id] = video?.realId!!
                }
            }

            // History and collection entries keep their original path even when no realId was
            // found for it.
            val history = historyIds.map { AudioHistoryEntry(idToRealIdMap[it.path] ?: "", it.path) }
            val collections = collectIds.map { CollectionEntry(idToRealIdMap[it.path] ?: "", it.path) }
            VideoRepository.videoHistory.saveAll(*(history.toTypedArray()))

            // The collection cache is initialised before the cross references are written, because
            // the insert below updates that cache as well as the table.
            PlaylistManager.initCollectionCache()
            val refs = collections.map {
                // Every migrated collection item is attached to the single playlist with this
                // fixed id.
                PlaylistCrossRef("collection_palylist_id", it.realId, it.path)
            }.toTypedArray()
            PlaylistManager.cachedDao.insertCrossRefsAndCache(*refs)
        } catch (e: Exception) {
            // Any failure after the cast is only logged, so a partial migration (history saved,
            // collection not) is possible.
            Logger2.warn("xmedia", "migrate, ${e.message} ")
        }
    }

    /**
     * Returns the filterPending result, so the caller can tell which of the two deletion paths
     * ran.
     */
    suspend fun deleteVideos(activity: FragmentActivity, videoInfoArr: Array<VideoInfo>): Boolean {
        val paths = mutableListOf<String>()
        videoInfoArr.forEach {
            it.path?.let { it1 -> paths.add(it1) }
        }
        // Only non-null paths are passed on, but the rows deleted in the next branch are the full
        // array, including rows with no path.
        val bPending = PlatformSupport.filterPending(activity, MediaType.VIDEO, paths)
        if (bPending) {
            VideoRepository.mediaRepository.deleteVideos(*videoInfoArr)
        } else {
            // 只移除已不存在的文件
            val needRemove = mutableListOf<VideoInfo>()
            videoInfoArr.forEach {
                val path = it.path
                // A row counts as gone when it is a document URI whose document no longer exists,
                // or when FileUtils.exists reports the path missing. Either test is enough on its
                // own. Rows with a null path are never removed here.
                if (path != null && (DocumentsContract.isDocumentUri(AppContext.getAppContext(), Uri.parse(path))
                            && !DocumentFile.fromTreeUri(AppContext.getAppContext(), Uri.parse(path))!!.exists()
                            || !FileUtils.exists(path))
                ) {
                    needRemove.add(it)
                }
            }
            val filter = needRemove.toTypedArray()
            VideoRepository.mediaRepository.deleteVideos(*filter)
        }
        return bPending
    }



    /**
     * Null entries pass through, because their null path and folder are not in the lists.
     * Comparison is case-insensitive through Locale.ENGLISH lowercasing.
     */
    fun filterExcludedVideos(videos: List<VideoInfo?>): ArrayList<VideoInfo?> {
        val result = ArrayList<VideoInfo?>()
        videos.forEach {
            val path = it?.path?.lowercase(Locale.ENGLISH)
            if (!excludedPaths.contains(path)) {
                val folder = it?.parentFolder?.lowercase(Locale.ENGLISH)
                if (!excludedFolders.contains(folder)) {
                    result.add(it)
                }
            }
        }
        return result
    }


    /**
     * Read-then-write under the instance lock, so two loaders cannot both get the same previous
     * stamp. The stored value is in seconds, and callers treat a returned 0 as "never synced".
     */
    @Synchronized
    fun getAndUpdateSyncTime(): Long {
        val lastSyncTime = AppPreferences.getMediaSyncTime(FileType.VIDEO)
        AppPreferences.setMediaSyncTime(System.currentTimeMillis() / 1000, FileType.VIDEO)
        return lastSyncTime
    }

    /**
     * Full folder pass: scan storage roots and authorized trees, flag folders under no-media
     * paths, refresh, then stamp the folder sync key and report.
     */
    fun loadAllFoldersToDb() {
        val startTime = System.currentTimeMillis()
        CommonUtils.logVerbose("xmedia", "loadAllFolderToDb...")
        // Runs before scanning, so the scan inserts into a table that removeAllUnused has already
        // pruned.
        removeAllUnused()
        val resultFolders = ArrayList<FolderEntity>()
        val noMediaFiles = mutableSetOf<String>()
        // A LinkedHashSet, so a root that is both the primary path and one of the found storage
        // paths is scanned once, primary first.
        val folderExclude = LinkedHashSet<String>()
        folderExclude.add(StorageUtil.getPrimaryStoragePath())
        folderExclude.addAll(StoragePathFinder.getStoragePaths(4, AppContext.getAppContext()))
        folderExclude.forEach {
            val current = loadFolderToDb(
                it, true, MediaProbe(
                    noMediaFiles,
                )
            )
            resultFolders.addAll(current)
        }
        // Authorized trees are scanned by their URI with no callback, so they add nothing to
        // noMediaFiles.
        AuthorizedFolders.getAuthorizedFolders().forEach { entry ->
            val uriString = (entry.value as DocumentFile).uri.toString()
            var video: String? = uriString

            // A document URI is turned into a file path only to check it against excludedFolders.
            // The scan below still uses the URI.
            if (StorageCompat.isDocumentUri(uriString)) {
                val uri = Uri.parse(uriString)
                video = FileCompatAPI.uriToPath(uri)
            }

            // 检查是否为被排除的文件夹
            if (excludedFolders.contains(video)) {
                return@forEach
            }

            // Calls loadFolderToDb, which only reads document URIs when scoped storage is
            // restricted. On other devices such a URI string fails its file-existence check there
            // and yields no folders.
            val current = loadFolderToDb(
                (entry.value as DocumentFile).uri.toString(), true, null
            )
            resultFolders.addAll(current)
        }
        var totalFiles = 0
        resultFolders.forEach {
            totalFiles += it.videos?.size ?: 0
        }

        // Reads every folder whatever its hidden and folder flags, with no exclusions, so no-media
        // marking also reaches folders the user view hides.
        val allFolders = VideoRepository.mediaRepository
            .filterFolders(
                listOf(0, 1),
                emptyList(),
                listOf(0, 1),
                emptyList()
            )
        // The collected no-media paths are saved as a JSON list before the old flags are cleared
        // and set again.
        AppPreferences.getEditor().putString("key_no_media_path", JsonUtils.toJson(noMediaFiles.toMutableList())).apply()
        VideoRepository.mediaRepository.clearNoMediaFlags()
        val noMediaFolders: MutableList<String> = ArrayList()
        for (resultFolder in allFolders) {
            // Case-insensitive substring test: a folder is flagged when its path contains any
            // no-media path. "/storage/x/Priv" flags "/storage/x/priv/clips".
            val noMediaPath = noMediaFiles.firstOrNull { path ->
                val folderPath = resultFolder.path
                folderPath != null && folderPath.lowercase(Locale.ENGLISH).contains(path.lowercase(Locale.ENGLISH))
            }
            if (noMediaPath != null) {
                // 收集位于无媒体路径下的文件夹
                noMediaFolders.add(resultFolder.path!!)
            }
        }
        // Marks in chunks of 20 paths per database call.
        for (chunk in chunkList(20, noMediaFolders.toMutableList())) {
            VideoRepository.mediaRepository.markNoMediaFolders(chunk)
        }
        refreshData()

        val syncTime = System.currentTimeMillis()
        val editor = AppPreferences.getEditor()
        // FileType.VIDEO is a constant here, so the video key is always chosen. Its value is in
        // milliseconds, unlike the seconds stamp in getAndUpdateSyncTime.
        val syncTimeKey = when (FileType.VIDEO) {
            FileType.VIDEO -> "key_video_file_sync_data"
            FileType.AUDIO -> "key_audio_file_sync_time"
        }
        // Written only after scanning, so on the first ever pass buildFolderEntry sees 0 and marks
        // no video as new. Later passes mark newly found videos as new.
        editor.putLong(syncTimeKey, syncTime).apply()
        val act = RamsToLog.createAction("xmedia_data_to_db")
        act.put("act", "folder")
        act.put("used_time", (System.currentTimeMillis() - startTime).toString())
        act.put("count", (totalFiles).toString())
        act.put("type", "video")
        // The report is built every time; the preference flag is handed to send.
        act.send(AppPreferences.isReportEnabled())
    }

    /**
     * With deep set, the folder and its subfolders are walked; without it, one folder is read.
     * When cb is not null, it is wrapped and handed to the scanner.
     */
    fun loadFolderToDb(
        folderPath: String,
        deep: Boolean,
        cb: ((File) -> Unit)?,
    ): List<FolderEntity> {

        // Under restricted scoped storage only document-tree URIs can be read. Any plain path
        // returns an empty list without a scan.
        if (StorageCompat.isScopedStorageRestricted()) {
            if (DocumentsContract.isDocumentUri(AppContext.getAppContext(), Uri.parse(folderPath))) {
                val documentFile = DocumentFile.fromTreeUri(AppContext.getAppContext(), Uri.parse(folderPath))!!
                val folderEntities = ArrayList<FolderEntity>()
                // Each document folder holding files with video extensions is classified and
                // inserted on its own, each under its own hold of the lock.
                for (documentFolder in fileScanner.collectDocumentFolders(documentFile, MediaFormats.videoExtensions)) {
                    val folderEntity: FolderEntity
                    synchronized(VideoRepository.classifyLock) {
                        // 已同步过一次时，新扫描到的视频标记为新视频
                        val preferences = AppPreferences.getPreferences()
                        val syncTimeKey = when (FileType.VIDEO) {
                            FileType.VIDEO -> "key_video_file_sync_data"
                            FileType.AUDIO -> "key_audio_file_sync_time"
                        }
                        // Non-zero only after loadAllFoldersToDb has finished once, which is what
                        // turns isNew on.
                        val isSynced = preferences.getLong(syncTimeKey, 0L) != 0L
                        val newVideos = VideoRepository.newVideosFromDocumentFolders(listOf(documentFolder))
                        if (newVideos.isNotEmpty()) {
                            newVideos.forEach { it.isNew = isSynced }
                            VideoRepository.mediaRepository.insertVideos(*newVideos.toTypedArray())
                        }
                        // The entity carries no path, only the count and the list of videos
                        // inserted for this folder.
                        folderEntity = FolderEntity("", newVideos.size)
                        folderEntity.videos = newVideos
                    }
                    folderEntities.add(folderEntity)
                }
                return folderEntities
            } else {
                return emptyList()
            }
        }
        // A missing folder returns empty before any scan or report.
        if (!FileUtils.exists(folderPath)) {
            return emptyList()
        }
        val startTime = System.currentTimeMillis()
        return try {
            CommonUtils.logVerbose(
                "xmedia",
                "loadFolderVideoToDb loadFolderVideoToDb folderPath = $folderPath  recursive = $deep"
            )
            val folderEntities = ArrayList<FolderEntity>()
            if (deep) {
                val baseDir = File(folderPath)
                // Starts at depth 0. The hidden state of the base folder is passed in, and each
                // folder found is classified and inserted as the walk goes.
                fileScanner.scanDirectory(AppSettings(cb), baseDir, 0, baseDir.isHidden) { scannedFolder ->
                    folderEntities.add(buildFolderEntry(scannedFolder))
                }
            } else {
                val singleDir = File(folderPath)
                // Non-recursive case: a single folder entry built from the direct scan.
                val scannedFolder = fileScanner.createFolder(singleDir, DeleteAdapter(cb))
                folderEntities.add(buildFolderEntry(scannedFolder))
            }
            var totalFiles = 0
            folderEntities.forEach {
                totalFiles += it.videos?.size ?: 0
            }
            val act = RamsToLog.createAction("xmedia_data_to_db")
            act.put("act", "folder")
            act.put("source_path", folderPath)
            act.put("used_time", (System.currentTimeMillis() - startTime).toString())
            act.put("type", "video")
            act.put("count", totalFiles.toString())
            act.send(AppPreferences.isReportEnabled())
            folderEntities
        } catch (e: Exception) {
            Logger2.warn("xmedia", "loadFolderVideoToDb error, ${e.message} ")
            emptyList()
        }
    }

    /**
     * Under classifyLock, keeps only the folder's videos that are not already stored, inserts
     * them, and wraps them in a path-less FolderEntity. Example: 5 new files give FolderEntity("",
     * 5).
     */
    fun buildFolderEntry(folder: MediaScanner.MediaFileFolder): FolderEntity {
        val folderEntity: FolderEntity
        synchronized(VideoRepository.classifyLock) {
            // 已同步过一次时，新扫描到的视频标记为新视频
            val preferences = AppPreferences.getPreferences()
            val syncTimeKey = when (FileType.VIDEO) {
                FileType.VIDEO -> "key_video_file_sync_data"
                FileType.AUDIO -> "key_audio_file_sync_time"
            }
            val isSynced = preferences.getLong(syncTimeKey, 0L) != 0L
            val newVideos = VideoRepository.newVideosFromFolders(listOf(folder))
            if (newVideos.isNotEmpty()) {
                newVideos.forEach { it.isNew = isSynced }
                VideoRepository.mediaRepository.insertVideos(*newVideos.toTypedArray())
            }
            folderEntity = FolderEntity("", newVideos.size)
            folderEntity.videos = newVideos
        }
        return folderEntity
    }

    /**
     * Hidden folders are left out when the hide preference is on: flag list [0] instead of [0, 1].
     */
    fun queryAllFolderList(): ArrayList<FolderEntity> {
        val hiddenFlags: List<Int> = if (AppPreferences.isHideHidden(FileType.VIDEO)) {
            listOf(0)
        } else {
            listOf(0, 1)
        }
        val allFolders = VideoRepository.mediaRepository.filterFolders(
            hiddenFlags,
            excludedFolders,
            AppPreferences.getFolderFlagFilter(FileType.VIDEO),
            excludedRefs
        )
        // Lowercased plain-path folders, used to spot document-URI folders that resolve to the
        // same place.
        val uriFolders = ArrayList<String>()
        allFolders.forEach { folder ->
            val path = folder.path
            if (path != null && !StorageCompat.isDocumentUri(path)) {
                uriFolders.add(path.lowercase(Locale.ENGLISH))
            }
        }
        // A URI folder is dropped when its resolved path matches a plain folder, so one directory
        // seen both ways is listed once as a plain path. A URI that cannot be resolved is kept.
        val result = allFolders.filterTo(ArrayList()) { folder ->
            val path = folder.path
            if (path != null && StorageCompat.isDocumentUri(path)) {
                val realPath = FileCompatAPI.uriToPath(Uri.parse(folder.path))
                !uriFolders.contains(realPath?.lowercase(Locale.ENGLISH))
            } else {
                true
            }
        }
        CommonUtils.logVerbose("xmedia", "queryAllFolderList    allFolder.size = ${result.size}")
        return result
    }

    /**
     * Runs the query chosen by queryType, adds watch details unless skipDetails is set, reports
     * timing, then applies the path exclusions when filterExcluded is true.
     */
    fun queryVideoInfos(query: VideoQuery, filterExcluded: Boolean): List<VideoInfo?> {
        val startTime = System.currentTimeMillis()
        CommonUtils.logVerbose(
            "xmedia",
            "queryVideoInfoList start...    "
        )
        val isPrivacySafe: List<Int> = if (AppPreferences.isHideHidden(FileType.VIDEO)) {
            listOf(0)
        } else {
            listOf(0, 1)
        }
        // Without filterExcluded, folders of both flag values are included.
        val folderFilterList: List<Int> = if (filterExcluded) {
            AppPreferences.getFolderFlagFilter(FileType.VIDEO)
        } else {
            listOf(0, 1)
        }
        val scanMode = query.queryType
        val keyword = query.keyword
        val sortedIds = query.ids
        val skipDetails = query.skipDetails
        val sort = query.sortField
        val sortOrder = query.sortOrder
        val sorted = query.sorted


        var items: List<VideoInfo> = emptyList()
        when (scanMode) {
            QueryType.MEDIA, QueryType.FOLDER, QueryType.MIX -> {
                // FOLDER passes -1 and MEDIA and MIX pass 1; MEDIA also ignores ids, so it is
                // never narrowed to an id list.
                val mode = if (scanMode != QueryType.FOLDER) 1 else -1
                val idFilter: List<String> = if (scanMode == QueryType.MEDIA || sortedIds == null) {
                    emptyList()
                } else {
                    sortedIds
                }
                items = if (sorted) {
                    VideoRepository.mediaRepository.queryVideosSorted(
                        isPrivacySafe,
                        mode,
                        idFilter,
                        sort.columnName,
                        sortOrder,
                        folderFilterList,
                        excludedRefs
                    )
                } else {
                    VideoRepository.mediaRepository.queryVideos(
                        isPrivacySafe,
                        mode,
                        idFilter,
                        sort.columnName,
                        sortOrder,
                        folderFilterList,
                        excludedRefs
                    )
                }
            }

            // The keyword is wrapped in % for a contains match. This branch takes sortOrder but
            // not the sort column, and it skips the hidden and folder flag filters.
            QueryType.KEYWORD -> {
                items = VideoRepository.mediaRepository.queryVideosByKeyword(
                    "%$keyword%",
                    sortOrder,
                    AppUtils.getMinVideoDuration(),
                    !AppUtils.isShowAllVideos(),
                    AppUtils.getMinVideoSize()
                )
            }

            QueryType.PLAYLIST -> {
                // A null playlist id is queried as an empty string. Each video gets its cross
                // reference attached so the caller can see its playlist entry.
                items = PlaylistManager.cachedDao.getPlaylistVideos(query.playlistId ?: "").map { playlistVideo ->
                    val video = playlistVideo.file
                    video.playlistCrossRef = playlistVideo.crossRef
                    video
                }
            }

            QueryType.FILTERED -> {
                items = if (sorted) {
                    VideoRepository.mediaRepository.queryFilteredVideosSorted(
                        isPrivacySafe,
                        sort.columnName,
                        sortOrder,
                        folderFilterList,
                        excludedRefs,
                        AppUtils.getMinVideoDuration(),
                        !AppUtils.isShowAllVideos(),
                        AppUtils.getMinVideoSize()
                    )
                } else {
                    VideoRepository.mediaRepository.queryFilteredVideos(
                        isPrivacySafe,
                        sort.columnName,
                        sortOrder,
                        folderFilterList,
                        excludedRefs,
                        AppUtils.getMinVideoDuration(),
                        !AppUtils.isShowAllVideos(),
                        AppUtils.getMinVideoSize()
                    )
                }
            }
        }
        // Each history entry with state false is matched to the first video with the same realId.
        // This scans the item list once per history entry.
        if (!skipDetails) {
            for (history in VideoRepository.videoHistory.getAllByState(false)) {
                val video = items.firstOrNull { it.realId == history.realId }
                if (video != null) {
                    video.detailInfo = history
                }
            }
        }
        val act = RamsToLog.createAction("xmedia_query_db")
        // PLAYLIST and FILTERED are reported under the keyword label too.
        act.put("act", when (scanMode) {
            QueryType.MEDIA -> "media"
            QueryType.FOLDER -> "folder"
            QueryType.MIX -> "mix"
            else -> "keyword"
        })
        act.put("used_time", (System.currentTimeMillis() - startTime).toString())
        act.put("count", items.size.toString())
        act.put("type", "video")
        act.put("object", JsonUtils.toJson(query))
        act.send(AppPreferences.isReportEnabled())
        Logger2.info("xmedia", "queryVideoInfoList condition = $scanMode  datas.size = ${items.size} time = ${System.currentTimeMillis() - startTime} ")
        if (filterExcluded) {
            return filterExcludedVideos(items)
        }
        return items
    }

    /** The videos of the query, without the rows that failed to load. */
    fun queryVideos(query: VideoQuery, filterExcluded: Boolean): List<VideoInfo> =
        queryVideoInfos(query, filterExcluded).filterNotNull()

    /**
     * Updates rows from the media store in batches of 40 paths. Unmatched paths are either
     * inserted or attached to an existing row with the same parent folder and title.
     */
    fun updateOldMediaData() {
        val startTime = System.currentTimeMillis()

        try {
            // The stamp is advanced before loading, so a failure later in the try still moves it
            // forward.
            val lastModified = getAndUpdateSyncTime()
            val deep = lastModified != 0L
            val mediaVideoList = mediaStore.loadMediaData(lastModified, true)
            synchronized(VideoRepository.classifyLock) {
                // Only media-store items that have a mediaId are processed.
                val withMediaId = mediaVideoList.filter { it.mediaId != null }
                for (batch in chunkList(40, withMediaId)) {
                    val batchPaths = batch.map { it.path }
                    val videoInfos = VideoRepository.mediaRepository.getVideosForPaths(*batchPaths.toTypedArray())
                    for (mediaVideo in batch) {
                        val videoInfo = videoInfos.firstOrNull { it.path == mediaVideo.path }
                        if (videoInfo == null) {
                            val videoEntity: VideoInfo = MediaInfoFactory.createVideoInfo(mediaVideo)
                            // A built entity without a parent folder or title is skipped, since
                            // both are needed for the match below.
                            val videoParentPath: String = videoEntity.parentFolder ?: continue
                            val videoTitle: String = videoEntity.title ?: continue
                            val existingVideo: VideoInfo? = VideoRepository.mediaRepository.getVideoByMediaPath(videoParentPath, videoTitle)
                            // No row at this path and none with the same folder and title: a new
                            // file, marked new unless this is the first sync.
                            if (existingVideo == null) {
                                videoEntity.isNew = deep
                                VideoRepository.mediaRepository.insertVideos(videoEntity)
                                continue
                            }
                            // A row with the same folder and title but a different path is moved
                            // to the media-store path and gets its mediaId.
                            VideoRepository.mediaRepository.updatePath(videoParentPath, videoTitle, mediaVideo.path, mediaVideo.mediaId ?: "")
                        } else {
                            // update
                            videoInfo.mediaId = mediaVideo.mediaId
                            VideoRepository.mediaRepository.updateVideos(videoInfo)
                        }
                    }
                }
            }
            CommonUtils.logVerbose(
                "xmedia",
                "updateOldMediaData mediaVideoList.size = ${mediaVideoList.size}  time = ${System.currentTimeMillis() - startTime} "
            )
            val act = RamsToLog.createAction("xmedia_data_to_db")
            act.put("act", "media_update")
            act.put("used_time", (System.currentTimeMillis() - startTime).toString())
            act.put("count", mediaVideoList.size.toString())
            act.put("type", "video")
            act.send(AppPreferences.isReportEnabled())
        } catch (error: Exception) {
            Logger2.warn("xmedia", "updateOldMediaData error, ${error.message} ")
        }
    }


    @Suppress("SpellCheckingInspection")
    fun loadMediaToDb(): List<VideoInfo> {
        val startTime = System.currentTimeMillis()
        CommonUtils.logVerbose("xmedia", "loadMediaVideoToDb...")
        return try {
            removeAllUnused()

            val lastModified = getAndUpdateSyncTime()
            val mediaVideoList = mediaStore.loadMediaData(lastModified, false)

            // A stamp of 0 means this is the first sync, so first-run inserts are not marked new.
            val deep = lastModified != 0L

            // 这里是所有文件的分类操作
            val classified = synchronized(VideoRepository.classifyLock) {
                val result = VideoRepository.classifyMedia(mediaVideoList)

                if (result.insertList.isNotEmpty()) {
                    result.insertList.forEach {
                        it.isNew = deep
                    }
                    VideoRepository.mediaRepository.insertVideos(*(result.insertList.toTypedArray()))
                }

                if (result.updateList.isNotEmpty()) {
                    // Updates and replacements each run in their own transaction, so one can
                    // commit while the other fails.
                    MediaDatabase.instance.runInTransaction {
                        VideoRepository.updateFiles(result.updateList)
                    }
                }

                if (result.documentFileToMediaList.isNotEmpty()) {
                    MediaDatabase.instance.runInTransaction {
                        VideoRepository.replaceFiles(result.documentFileToMediaList)
                    }
                }
                result
            }

            val act = RamsToLog.createAction("xmedia_data_to_db")
            act.put("act", "media")
            act.put("used_time", (System.currentTimeMillis() - startTime).toString())
            act.put("count", classified.insertList.size.toString())
            act.put("type", "video")
            act.send(AppPreferences.isReportEnabled())
            // Returns only the inserted videos, not the updated or replaced ones.
            classified.insertList
        } catch (error: IOException) {
            Logger2.warn("xmedia", "loadMediaVideoToDb error, ${error.message} ")
            emptyList()
        }
    }

    companion object {

        const val DEFAULT_TYPE = 0

        /**
         * Queries the given strings as ids, 20 per call. Only rows found are returned, in chunk
         * order.
         */
        fun findVideosByPaths(str: List<String>): ArrayList<VideoInfo> {
            val arrayList = ArrayList<VideoInfo>()
            for (chunk in chunkList(20, str)) {
                arrayList.addAll(
                    VideoRepository.mediaRepository.queryVideosByIds(*chunk.toTypedArray())
                )
            }
            return arrayList
        }

    }

}
