/*
 * Keeps the stored video library in step with what is on disk and in the media store.
 * MediaRepository wraps the video DAO. It lowercases path arguments with Locale.ENGLISH and sends
 * most list and single-item results through processVideos. That step drops entries that no longer
 * resolve, moves entries to a path found again by media id, and attaches collection and history
 * data. VideoHistoryStore wraps the history DAO and keeps the in-memory videoById map, built once
 * by loadIdCache, in step with its own deletes and inserts. The find, classify and toFileInfos
 * helpers first split candidate paths against stored paths through groupByPath, then build
 * VideoInfo objects.
 */
package app.media6

import app.audio.dao.VideoHistoryInfoDao
import app.audio.dao.VideoInfoDao
import app.file.FileApi
import app.file.StorageHelper
import app.log.Logger2
import app.media.scan.MediaScanner
import app.media.scan.MediaVideoLoader
import app.media2.MediaInfoFactory
import app.media2.StoragePathFinder
import app.media2.chunked
import app.media2.splitExisting
import com.raldanor.ta.database.entity.video.VideoHistoryInfo
import com.raldanor.ta.database.entity.video.VideoFolderInfo
import util.CollectionUtils
import activity.isDocumentUri
import activity.toReadableDocument
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.PathCountEntry
import com.raldanor.ta.database.entity.video.VideoInfo
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

object VideoRepository {
    /**
     * Shared instance; processVideos itself calls back into it for lookups, updates and saves.
     */
    val mediaRepository = MediaRepository()
    /**
     * saveVideos goes through this store so that cached history entries of saved videos are
     * removed as well.
     */
    val videoHistory = VideoHistoryStore()

    /**
     * Reads the media store's videos into the library again, then republishes the video list (the Videos tab's
     * refresh on Android 13 and later, where no folder scan runs).
     */
    fun refresh(): kotlinx.coroutines.Job =
        app.util.AppScopes.get().launch(kotlinx.coroutines.Dispatchers.IO) {
            // Both calls run in the same IO coroutine, so the list is queried only after
            // loadMediaToDb has returned.
            app.datamanager.VideoDataManager.videoRepo.loadMediaToDb()
            app.datamanager.VideoDataManager.queryVideoList()
        }
    /**
     * For each scanned folder, keeps the first part of a split by absolute path, then the first
     * part of a second split by getPath(). The remaining documents become VideoInfo objects, and
     * only those with no stored entry for their parentFolder and title are returned. A null
     * parentFolder or title is looked up as an empty string.
     */
    fun findMissingVideos(mediaDocumentFileFolders: List<MediaScanner.MediaDocumentFileFolder>): ArrayList<VideoInfo> {
        val arrayList = ArrayList<VideoInfo>()
        mediaDocumentFileFolders.forEach { item ->
            val virtualMissingDocuments = item.mediaFiles.groupByPath { it.getAbsolutePath() }.first.groupByPath { it.getPath() }
            val convertToVideoInfoFromDocument = virtualMissingDocuments.first.map { MediaInfoFactory.createVideoInfoFromDocument(it, null) }
            arrayList.addAll(convertToVideoInfoFromDocument.filter { mediaRepository.getVideoByMediaPath(it.parentFolder?:"",it.title?:"") == null})
        }
        return arrayList
    }

    /**
     * Works like findMissingVideos but for plain files, with a single split by absolutePath and
     * each folder's hidden flag passed to the factory.
     */
    fun findMissingDocuments(mediaFileFolders: List<MediaScanner.MediaFileFolder>): ArrayList<VideoInfo> {
        val arrayList = ArrayList<VideoInfo>()
        mediaFileFolders.forEach { item ->
            val virtualMissingmediaFiles = item.mediaFiles.groupByPath { it.absolutePath }.first
            val convertToVideoInfoFromFile = virtualMissingmediaFiles.map { MediaInfoFactory.createVideoInfoFromFile(it, item.hidden) }
            arrayList.addAll(convertToVideoInfoFromFile.filter { mediaRepository.getVideoByMediaPath(it.parentFolder?:"",it.title?:"") == null})
        }
        return arrayList
    }

    fun classifyMedia(videos: ArrayList<MediaVideoLoader.MediaVideoData>): MediaClassifyModel {
        // The second list of this pair is returned untouched as updateList; only the first list is
        // classified below.
        val virtualMissingmediaFiles = videos.groupByPath { it.path }
        val insertList = ArrayList<VideoInfo>()
        val documentFileToMediaList = ArrayList<MediaVideoLoader.MediaVideoData>()
        virtualMissingmediaFiles.first.forEach { item ->
            val file = File(item.path)
            // For "/sdcard/Movies/a.mp4" the lookup uses "/sdcard/Movies" and "a.mp4". A match
            // moves the row to documentFileToMediaList. A path with no parent, or no match, yields
            // a new VideoInfo to insert.
            if (file.parent != null && mediaRepository.getVideoByMediaPath(file.parent!!,file.name) != null) {
                documentFileToMediaList.add(item)
            } else {
                insertList.add(MediaInfoFactory.createVideoInfo(item))
            }
        }
        return MediaClassifyModel(insertList, virtualMissingmediaFiles.second, documentFileToMediaList)
    }

    fun toFileInfos(filePaths: MutableList<String>): ArrayList<VideoInfo> {
        val files = ArrayList<String>()
        filePaths.forEach {
            val f = File(it)
            // Missing paths and directories are dropped before the split, so an input with no
            // existing files gives an empty list.
            if (f.exists() && f.isFile()) {
                files.add(it)
            }
        }
        val virtualMissingFiles = files.groupByPath { it }
        // Every entry built here gets false as its hidden argument.
        return virtualMissingFiles.first.map { MediaInfoFactory.createVideoInfoFromFile(File(it), false) }.toCollection(ArrayList<VideoInfo>())
    }

    /**
     * Result of classifyMedia: new entries to insert, the second split list, and loader rows whose
     * parent folder and name already match a stored entry.
     */
    data class MediaClassifyModel(
        val insertList: ArrayList<VideoInfo>,
        val updateList: List<MediaVideoLoader.MediaVideoData>,
        val documentFileToMediaList: ArrayList<MediaVideoLoader.MediaVideoData>
    )

    /**
     * Called after processVideos saves entries it found missing or moved, with exactly those
     * entries.
     */
    var changeListener: ((List<VideoInfo>) -> Unit)? = null
    /**
     * Volatile so the unlocked null check in loadIdCache sees a map published by another thread.
     */
    @Volatile
    private var videoById: LinkedHashMap<String, VideoHistoryInfo>? = null
    /**
     * Held around the media-id lookup and path rewrite in processVideos, so only one relocation
     * runs at a time.
     */
    val classifyLock = Any()
    /**
     * Guards every read-modify of videoById in loadIdCache, deleteByIds and insertEntries.
     */
    private val cacheLock = Any()
    private val pathResolver = MediaVideoLoader()
    val mediaDao = MediaDatabase.instance.videoInfoDao()
    private val videoDao = MediaDatabase.instance.videoHistoryInfoDao()

    private val bookmarkDao = MediaDatabase.instance.videoBookmarkDao()

    private val missingFilter = MissingFileFilter

    /**
     * Lookup handed to splitExisting: given candidate paths, it returns the ones
     * mediaDao.findPaths reports.
     */
    private object MissingFileFilter : (List<String>) -> List<String> {
        override fun invoke(paths: List<String>): List<String> {
            return mediaDao.findPaths(paths)
        }
    }

    /**
     * Splits this list by the path each item yields, using MissingFileFilter as the lookup against
     * stored paths.
     */
    private fun <T> List<T>.groupByPath(
        getPath: (T) -> String
    ): Pair<List<T>, List<T>> {
        return this.splitExisting(getPath, missingFilter)
    }

    /**
     * Filled once from getAllByState(true), keyed by videoId; later changes come through
     * deleteByIds and insertEntries.
     */
    private fun loadIdCache() {
        // The outer check lets later calls skip the lock once the map exists; the inner check
        // makes two racing threads build it only once.
        if (videoById == null) {
            synchronized(cacheLock) {
                if (videoById == null) {
                    val map = LinkedHashMap<String, VideoHistoryInfo>()
                    videoDao.getAllByState(true).forEach {
                        map[it.videoId] = it
                    }
                    // Assigned only after it is fully filled, so readers never see a partly built
                    // map.
                    videoById = map
                }
            }
        }
    }

    /** The video if it still resolves (see processVideos), else null. */
    fun processOne(video: VideoInfo?): VideoInfo? = video.processOne()

    /** The stored video of this id, if any. */
    fun find(id: String): VideoInfo? = mediaRepository.getVideoById(id)

    /**
     * Without this name, the extension and the public processOne(video) would compile to the same
     * JVM signature and clash.
     */
    @JvmName("processOneOrNull")
    private fun VideoInfo?.processOne(): VideoInfo? {
        if (this == null) return null
        // Returns null when processVideos drops the video.
        return CollectionUtils.listOf(this).processVideos().firstOrNull()
    }

    /**
     * Checks each video's path and returns the ones still usable, with collectionInfo and
     * detailInfo set. Entries found missing are collected, saved and reported to changeListener,
     * and left out of the result. Entries found again by media id get their new path, folder and
     * title written back. Nested calls are possible, because queryVideosByPaths runs this again
     * inside classifyLock.
     */
    private fun List<VideoInfo>.processVideos(): ArrayList<VideoInfo> {
        val result = ArrayList<VideoInfo>()
        val updatedVideos = ArrayList<VideoInfo>()

        // Both caches must be loaded before the attach step below; videoById!! there depends on
        // loadIdCache having run.
        PlaylistManager.initCollectionCache()

        loadIdCache()

        for (video in this) {
            // A video with no path is skipped entirely: it is neither returned nor saved.
            val videoPath = video.path ?: continue

            if (videoPath.isDocumentUri()) {
                val doc = videoPath.toReadableDocument()
                // A document URI that can't be read or no longer exists counts as missing.
                if (doc == null || !doc.exists()) {
                    updatedVideos += video
                    continue
                }
            } else {
                val isContentUri = !video.path.isNullOrEmpty() && video.path?.startsWith("content://") == true
                if (!isContentUri && !StoragePathFinder.isHttpUrl(video.path)) {
                    val fileOps = when {
                        videoPath.isDocumentUri() -> StorageHelper
                        // Here videoPath isn't a document URI, so fileOps is FileApi for an
                        // existing readable file and null otherwise.
                        File(videoPath).let { it.exists() && it.canRead() } -> FileApi
                        else -> null
                    }
                    // Reached when the file is absent or unreadable, or present but canDelete
                    // refuses it. Recovery then needs the media id.
                    if (fileOps == null || !fileOps.canDelete(videoPath)) {
                        val mediaId = video.mediaId
                        if (mediaId.isNullOrEmpty()) {
                            updatedVideos += video
                            continue
                        }
                        // Look the entry up again by its media id and move it to the path found there
                        val relocated = synchronized(classifyLock) {
                            val resolved = pathResolver.queryVideoById(
                                mediaId,
                                video.path ?: ""
                            )

                            // No result, or the same path as before, means the file can't be found
                            // elsewhere, so it is treated as missing.
                            if (resolved == null || resolved.path == video.path) {
                                updatedVideos += video
                                false
                            } else {
                                // Read before the path changes; these are the entries already
                                // stored at the new path.
                                val updated = mediaRepository.queryVideosByPaths(resolved.path)
                                video.path = resolved.path
                                // For "/a/c/new.mp4", parentFolder becomes "/a/c".
                                video.parentFolder = File(resolved.path).parentFile.absolutePath
                                val title = resolved.path
                                // The title is the document's name, or the text after the last
                                // "/", so "/a/c/new.mp4" gives "new.mp4". A path with no "/" is
                                // kept whole.
                                val displayName = if (title.isDocumentUri()) {
                                    title.toReadableDocument()?.name ?: ""
                                } else if (title.isNotEmpty() && title.contains("/")) {
                                    title.substring(title.lastIndexOf("/") + 1)
                                } else title
                                video.title = displayName
                                mediaRepository.updateVideos(video)
                                // Entries already stored at the new path are saved with the other
                                // updated entries after the loop.
                                if (updated.isNotEmpty()) updatedVideos += updated
                                true
                            }
                        }
                        // A relocated video continues to the attach step and is returned with its
                        // new path.
                        if (!relocated) continue
                    }
                }
            }

            video.collectionInfo = PlaylistManager.collectionCache?.get(video.realId)
            // Null when the video has no history entry loaded in the map.
            video.detailInfo = videoById!![video.realId]

            result += video
        }

        if (updatedVideos.size > 0) {
            // saveVideos also clears the collection cache and history entries for these ids before
            // the listener sees them.
            mediaRepository.saveVideos(*(updatedVideos.toTypedArray()))
            changeListener?.invoke(updatedVideos)
        }

        return result
    }

    /**
     * Methods that end in processVideos or processOne return only entries that still resolve. The
     * others return DAO rows as they are.
     */
    class MediaRepository : VideoInfoDao {
        override fun getVideoByPath(path: String): VideoInfo? {
            // Paths are lowercased with Locale.ENGLISH before the lookup, as in most path
            // arguments below.
            return mediaDao.getVideoByPath(path.lowercase(Locale.ENGLISH)).processOne()
        }

        override fun updateVideos(vararg videoInfo: VideoInfo): Int {
            return mediaDao.updateVideos(*videoInfo)
        }

        override fun queryVideos(
            keyword: List<Int>?,
            status: Int,
            folderPaths: List<String>,
            sortKey: String,
            sortDir: Int,
            allFolderIds: List<Int>?,
            whitelistFolder: List<String>,
            hideStatus: List<Int>,
            rootOnly: Boolean,
            limit: Long,
        ): List<VideoInfo> {
            return try {
                mediaDao.queryVideos(
                    keyword,
                    status,
                    folderPaths.map { it.lowercase(Locale.ENGLISH) },
                    sortKey,
                    sortDir,
                    allFolderIds,
                    whitelistFolder,
                    hideStatus,
                    rootOnly,
                    limit
                ).processVideos()
            } catch(d:Exception) {
                // On any exception the query is retried through VideoQueries with an empty folder
                // list and without hideStatus, rootOnly or limit.
                Logger2.log("xmedia", "? too long ${d.message}")
                VideoInfoDao.VideoQueries.queryVideos(mediaDao,
                    keyword,
                    status,
                    emptyList<String>(),
                    sortKey,
                    sortDir,
                    allFolderIds,
                    whitelistFolder,
                ).processVideos()
            }
        }

        override fun queryVideosSorted(
            keyword: List<Int>?,
            sortKey: String,
            sortDir: Int,
            folderIds: List<Int>?,
            whitelistFolder: List<String>,
            hideStatus: List<Int>,
            zeroDurationFilter: Boolean,
            recentCutoff: Long,
        ): List<VideoInfo> = mediaDao.queryVideosSorted(
            keyword,
            sortKey,
            sortDir,
            folderIds,
            whitelistFolder,
            hideStatus,
            zeroDurationFilter,
            recentCutoff
        ).processVideos()

        override fun deleteVideos(vararg videoInfo: VideoInfo) {
            mediaDao.deleteVideos(*videoInfo)
        }

        /**
         * Returned without processVideos, so missing files are not filtered out here.
         */
        override fun getRecentVideos(
            cutoffTimestamp: Long,
            ascending: Boolean,
        ): List<VideoInfo> = mediaDao.getRecentVideos(cutoffTimestamp, ascending)

        override fun getAllVideos(): List<VideoInfo> {
            return mediaDao.getAllVideos().processVideos()
        }

        override fun queryVideosWithPaths(
            keyword: List<Int>?,
            status: Int,
            folderPaths: List<String>,
            sortKey: String,
            sortDir: Int,
            allFolderIds: List<Int>?,
            whitelistFolder: List<String>,
            hideStatus: List<Int>,
            rootOnly: Boolean,
            limit: Long,
        ): List<VideoInfo> {
            return try {
                mediaDao.queryVideosWithPaths(
                    keyword,
                    status,
                    folderPaths.map { it.lowercase(Locale.ENGLISH) },
                    sortKey,
                    sortDir,
                    allFolderIds,
                    whitelistFolder,
                    hideStatus,
                    rootOnly,
                    limit
                ).processVideos()
            } catch(d:Exception) {
                Logger2.log("xmedia", "? too long ${d.message}")
                // The fallback here goes through VideoQueries.queryVideosSorted, with the same
                // reduced arguments as in queryVideos.
                VideoInfoDao.VideoQueries.queryVideosSorted(mediaDao,
                    keyword,
                    status,
                    emptyList<String>(),
                    sortKey,
                    sortDir,
                    allFolderIds,
                    whitelistFolder,
                ).processVideos()
            }
        }

        /**
         * Same DAO query as queryVideosByPaths but without processVideos, so stored rows come back
         * as they are.
         */
        fun getVideosForPaths(vararg paths: String): List<VideoInfo> =
            mediaDao.queryVideosByPaths(*paths.map { it.lowercase(Locale.ENGLISH) }.toTypedArray())

        override fun getFolders(): List<VideoFolderInfo> {
            return mediaDao.getFolders()
        }

        override fun getFolderCounts(): List<VideoFolderInfo> {
            return mediaDao.getFolderCounts()
        }

        override fun updateMediaIdByPath(mediaId: String, path: String): Int {
            return mediaDao.updateMediaIdByPath(mediaId, path)
        }

        override fun getVideoById(id: String): VideoInfo? {
            return mediaDao.getVideoById(id).processOne()
        }

        override fun getVideoByMediaPath(mediaId: String, path: String): VideoInfo? {
            // Both arguments are lowercased; findMissingVideos, findMissingDocuments and
            // processVideos pass a parent folder and a title here.
            return mediaDao.getVideoByMediaPath(mediaId.lowercase(Locale.ENGLISH), path.lowercase(Locale.ENGLISH))
        }

        override fun findPaths(paths: List<String>): List<String> {
            return mediaDao.findPaths(paths)
        }

        override fun getPathCounts(): List<PathCountEntry> {
            return mediaDao.getPathCounts()
        }

        override fun queryVideosByPaths(vararg paths: String): List<VideoInfo> = mediaDao.queryVideosByPaths(*paths.map { it.lowercase(Locale.ENGLISH) }.toTypedArray()).processVideos()

        override fun markNoMediaFolders(parentPaths: List<String>): Int {
            return mediaDao.markNoMediaFolders(parentPaths)
        }

        override fun clearNoMediaFlags(): Int {
            return mediaDao.clearNoMediaFlags()
        }

        override fun updateMd5(path: String, md5: String) {
            mediaDao.updateMd5(path, md5)
        }

        override fun getVideosByIds(
            hideStatus: List<Int>,
            zeroDurationFilter: Boolean,
            recentCutoff: Long,
            vararg ids: String,
        ): List<VideoInfo> = mediaDao.getVideosByIds(hideStatus, zeroDurationFilter, recentCutoff, *ids).processVideos()

        override fun updatePath(
            parentFolder: String,
            title: String,
            path: String,
            mediaId: String,
        ) {
            // Only parentFolder and title are lowercased; the new path and mediaId are stored as
            // given.
            mediaDao.updatePath(parentFolder.lowercase(Locale.ENGLISH), title.lowercase(Locale.ENGLISH), path, mediaId)
        }

        override fun filterFolders(
            folderIds: List<Int>?,
            ignoreFolder: List<String>,
            visibleStatuses: List<Int>?,
            whitelistFolder: List<String>,
        ): List<VideoFolderInfo> {
            return mediaDao.filterFolders(folderIds, ignoreFolder, visibleStatuses, whitelistFolder)
        }

        override fun getVideosSince(cutoffTimestamp: Long, ascending: Boolean): List<VideoInfo> =
            mediaDao.getVideosSince(cutoffTimestamp, ascending)

        override fun getVisibleVideos(
            hideStatus: List<Int>,
            zeroDurationFilter: Boolean,
            recentCutoff: Long,
        ): List<VideoInfo> = mediaDao.getVisibleVideos(hideStatus, zeroDurationFilter, recentCutoff).processVideos()

        override fun getFolderSummaries(): List<VideoFolderInfo> = mediaDao.getFolderSummaries()

        override fun getLatestVideos(cutoffTimestamp: Long): List<VideoInfo> = mediaDao.getLatestVideos(cutoffTimestamp)

        override fun queryVideosInFolder(
            keyword: List<Int>?,
            sortKey: String,
            sortDir: Int,
            ignoreFolderIds: List<Int>?,
            whitelistFolder: List<String>,
            hideStatus: List<Int>,
            zeroDurationFilter: Boolean,
            recentCutoff: Long,
        ): List<VideoInfo> = mediaDao.queryVideosInFolder(
            keyword,
            sortKey,
            sortDir,
            ignoreFolderIds,
            whitelistFolder,
            hideStatus,
            zeroDurationFilter,
            recentCutoff
        ).processVideos()

        override fun updateHideStatus(newStatus: Int, vararg videoId: String) {
            mediaDao.updateHideStatus(newStatus, *videoId)
        }

        override fun getVideosFromLibrary(): List<VideoInfo> {
            return mediaDao.getVideosFromLibrary()
        }

        override fun getVideosInFolder(parentFolder: String): List<VideoInfo> {
            return mediaDao.getVideosInFolder(parentFolder)
        }

        override fun saveVideos(vararg videoInfo: VideoInfo) {
            // Collects realId, the key used by the collection cache and the history store.
            val videoIds = videoInfo.mapTo(ArrayList(videoInfo.size)) { it.realId }
            videoIds.chunked(20)
                .forEach { chunk ->
                    val ids = chunk.toTypedArray()
                    // Drops cached collection info so that the next processVideos reads it fresh.
                    ids.forEach { PlaylistManager.collectionCache?.remove(it) }
                    videoHistory.deleteByIds(*ids)
                }
            // The DAO save runs only after the cache and history cleanup for every chunk.
            mediaDao.saveVideos(*videoInfo)
        }

        override fun getAllVideoList(): List<VideoInfo> {
            return mediaDao.getAllVideoList()
        }

        override fun searchVideos(
            keyword: String,
            status: Int,
            hideStatus: List<Int>,
            zeroDurationFilter: Boolean,
            recentCutoff: Long,
        ): List<VideoInfo> = mediaDao.searchVideos(keyword, status, hideStatus, zeroDurationFilter, recentCutoff).processVideos()

        override fun countVideosSince(cutoffTimestamp: Long, ascending: Boolean): Int =
            mediaDao.countVideosSince(cutoffTimestamp, ascending)

    }


    class VideoHistoryStore : VideoHistoryInfoDao {
        override fun getAll(): List<VideoHistoryInfo> {
            return videoDao.getAll()
        }

        override fun getAllByState(hidden: Boolean): List<VideoHistoryInfo> {
            return videoDao.getAllByState(hidden)
        }

        /**
         * Removes the ids from videoById under cacheLock, then deletes the rows. Before
         * loadIdCache has run the map is null and is left alone, and a later load reads the table
         * after the delete.
         */
        override fun deleteByIds(vararg videoIds: String): Int {
            videoIds.forEach {
                synchronized(cacheLock) {
                    videoById?.remove(it)
                }
            }
            return videoDao.deleteByIds(*videoIds)
        }

        override fun insertEntries(vararg historyVideo: VideoHistoryInfo) {
            videoDao.insertEntries(*historyVideo)
            // Rows still found for these ids after the insert are put into the in-memory map.
            val ids = historyVideo.map { it.videoId }.toTypedArray()
            // Reads the stored rows back so that the map holds what the table holds. Nothing is
            // added if the map hasn't been built yet.
            videoDao.findByIds(*ids).forEach {
                synchronized(cacheLock) {
                    videoById?.put(it.videoId, it)
                }
            }
        }

        /**
         * Reads the table directly; the in-memory map is neither used nor updated.
         */
        override fun findById(videoId: String): VideoHistoryInfo? {
            return videoDao.findById(videoId)
        }

        override fun findByIds(vararg videoIds: String): List<VideoHistoryInfo> {
            return videoDao.findByIds(*videoIds)
        }
    }
}
