package app.media.audio

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import app.ads.loader.ReportEvent
import app.audio.dao.PlaylistDao
import app.audio.dao.VideoInfoDao
import app.context.AppContext
import app.media.scan.MediaScanner
import app.media.scan.MediaVideoLoader
import app.media6.VideoRepository
import app.network.PlatformSupport
import app.storage.FileCompatAPI
import app.storage2.MediaType
import app.storage3.StorageUtil
import app.util.MediaPathUtils
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.video.VideoFolderInfo
import com.raldanor.ta.database.entity.video.VideoHistoryInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import com.raldanor.ta.database.entity.video.VideoInfoAndPlayListCrossRef
import media.MediaFormats
import java.io.File
import java.io.FileFilter

/*
 * What VideoRepo reads under names its neighbours don't have, over the members they have: the
 * video DAO's calls by the SQL of VideoInfoDaoImpl, the scan's file filters, the report events.
 */

/** The report events VideoRepo sends (the ads package's event builder). */
internal object RamsToLog {
    fun createAction(action: String): ReportEvent = app.ads.createAction(action)
}

/** Sends the event only when reporting is enabled. */
internal fun ReportEvent.send(enabled: Boolean) {
    if (enabled) send()
}

// ---- the video table (VideoRepository.mediaRepository / mediaDao) ----

/** The stored rows of these ids (the shown hide states, the duration setting). */
internal fun VideoInfoDao.queryVideosByIds(vararg ids: String): List<VideoInfo> =
    VideoInfoDao.VideoQueries.queryVideosByIds(this, arrayOf(*ids))

internal fun VideoRepository.MediaRepository.getVideosByPaths(path: String): List<VideoInfo> =
    getVideosForPaths(path)

/** Inserts the rows (or replaces those of the same id). */
internal fun VideoRepository.MediaRepository.insertVideos(vararg videos: VideoInfo) = saveVideos(*videos)

/** queryVideos with the shown hide states and the duration settings of the video list. */
internal fun VideoRepository.MediaRepository.queryVideos(
    hiddenValues: List<Int>, hasMediaId: Int, mediaFolders: List<String>, sortBy: String, limit: Int,
    noMediaValues: List<Int>, includedFolders: List<String>,
): List<VideoInfo> = queryVideos(
    hiddenValues, hasMediaId, mediaFolders, sortBy, limit, noMediaValues, includedFolders,
    VideoSettings.hideStatuses, VideoSettings.ignoreDuration, VideoSettings.minDuration,
)

/** queryVideosWithPaths (the sorted form) with the settings of the video list. */
internal fun VideoRepository.MediaRepository.queryVideosSorted(
    hiddenValues: List<Int>, hasMediaId: Int, mediaFolders: List<String>, sortBy: String, limit: Int,
    noMediaValues: List<Int>, includedFolders: List<String>,
): List<VideoInfo> = queryVideosWithPaths(
    hiddenValues, hasMediaId, mediaFolders, sortBy, limit, noMediaValues, includedFolders,
    VideoSettings.hideStatuses, VideoSettings.ignoreDuration, VideoSettings.minDuration,
)

/** The rows whose title matches the LIKE pattern. */
@Suppress("UNUSED_PARAMETER")
internal fun VideoRepository.MediaRepository.queryVideosByKeyword(
    pattern: String, limit: Int, minDuration: Long, ignoreDuration: Boolean, minSize: Long,
): List<VideoInfo> = searchVideos(pattern, limit, VideoSettings.hideStatuses, ignoreDuration, minDuration)

@Suppress("UNUSED_PARAMETER")
internal fun VideoRepository.MediaRepository.queryFilteredVideosSorted(
    hiddenValues: List<Int>, sortBy: String, limit: Int, noMediaValues: List<Int>, includedFolders: List<String>,
    minDuration: Long, ignoreDuration: Boolean, minSize: Long,
): List<VideoInfo> = queryVideosSorted(
    hiddenValues, sortBy, limit, noMediaValues, includedFolders, VideoSettings.hideStatuses, ignoreDuration, minDuration,
)

@Suppress("UNUSED_PARAMETER")
internal fun VideoRepository.MediaRepository.queryFilteredVideos(
    hiddenValues: List<Int>, sortBy: String, limit: Int, noMediaValues: List<Int>, includedFolders: List<String>,
    minDuration: Long, ignoreDuration: Boolean, minSize: Long,
): List<VideoInfo> = queryVideosInFolder(
    hiddenValues, sortBy, limit, noMediaValues, includedFolders, VideoSettings.hideStatuses, ignoreDuration, minDuration,
)

/** The settings the video queries take (as VideoInfoDao.VideoQueries passes them). */
private object VideoSettings {
    /** hide_status values shown: 0 shown, 2 kept. */
    val hideStatuses: List<Int> get() = listOf(0, 2)
    val ignoreDuration: Boolean get() = !app.ignorepath.AppPreferences.isOpenDurationVideo
    val minDuration: Long get() = app.ignorepath.AppPreferences.getVideoIgnoreDuration()
}

/** Saves the history rows and keeps them in the cache. */
internal fun VideoRepository.VideoHistoryStore.saveAll(vararg entries: VideoHistoryInfo) = insertEntries(*entries)

internal val VideoHistoryInfo.realId: String
    get() = videoId

/** The videos a scanned folder holds (kept on the folder row, not stored). */
internal var VideoFolderInfo.videos: List<VideoInfo>?
    get() = videoInfoList
    set(value) {
        videoInfoList = value
    }

// ---- VideoRepository's conversions under the names VideoRepo calls ----

/** The videos of these file folders not stored yet. */
internal fun VideoRepository.newVideosFromFolders(folders: List<MediaScanner.MediaFileFolder>): ArrayList<VideoInfo> =
    findMissingDocuments(folders)

/** The videos of these document folders not stored yet. */
internal fun VideoRepository.newVideosFromDocumentFolders(folders: List<MediaScanner.MediaDocumentFileFolder>): ArrayList<VideoInfo> =
    findMissingVideos(folders)

internal fun VideoRepository.toFileInfos(paths: List<String>): ArrayList<VideoInfo> = toFileInfos(paths.toMutableList())

/** MediaStore rows whose path is stored already: the stored row takes their media id. */
internal fun VideoRepository.updateFiles(videos: List<MediaVideoLoader.MediaVideoData>) {
    for (video in videos) {
        val stored = mediaRepository.getVideosForPaths(video.path)
        stored.forEach { it.mediaId = video.mediaId }
        if (stored.isNotEmpty()) mediaRepository.updateVideos(*stored.toTypedArray())
    }
}

/** MediaStore rows of videos stored as documents (same folder and title): the row takes their path and id. */
internal fun VideoRepository.replaceFiles(videos: List<MediaVideoLoader.MediaVideoData>) {
    for (video in videos) {
        val file = File(video.path)
        val parent = file.parent ?: continue
        mediaRepository.updatePath(parent, file.name, video.path, video.mediaId ?: "")
    }
}

/** Drops the extra rows of paths stored more than once (the copy most referenced stays). */
internal fun VideoRepo.removeAllUnused() {
    removeDuplicateVideos(ArrayList(getPathCounts().filter { it.count > 1 }))
}

/** Reads the whole table again: rows whose files are gone are dropped and reported to the listener. */
internal fun VideoRepo.refreshData() {
    VideoRepository.mediaRepository.getAllVideos()
}

internal fun MediaVideoLoader.loadMediaData(limitTime: Long?, isOldThan: Boolean): ArrayList<MediaVideoLoader.MediaVideoData> =
    MediaVideoLoader.loadMediaData(limitTime, isOldThan)

internal fun MediaScanner.collectDocumentFolders(dir: DocumentFile, suffixes: Array<String>): List<MediaScanner.MediaDocumentFileFolder> =
    MediaScanner.collectDocumentFolders(dir, suffixes)

internal fun MediaScanner.createFolder(file: File, filter: FileFilter): MediaScanner.MediaFileFolder =
    MediaScanner.createFolder(file, filter)

// ---- the folder walk's filters ----

/**
 * The filter of a recursive folder walk: folders are entered, video files taken; every file is
 * shown to onFile first (MediaProbe notes the .nomedia markers).
 */
internal open class AppSettings(private val onFile: ((File) -> Unit)?) : FileFilter {
    override fun accept(file: File): Boolean {
        if (file.isDirectory) return true
        onFile?.invoke(file)
        val ext = file.extension.lowercase()
        return MediaFormats.videoExtensions.any { it == ext }
    }
}

/** The filter of a one-level listing: the same video files. */
internal class DeleteAdapter(onFile: ((File) -> Unit)?) : AppSettings(onFile)

/** Collects the folders that hold a .nomedia marker. */
internal class MediaProbe(private val noMediaFolders: MutableSet<String>) : (File) -> Unit {
    override fun invoke(file: File) {
        if (file.name == ".nomedia") file.parent?.let { noMediaFolders.add(it) }
    }
}

/** The document trees the user granted the app (picked folders), by their URI string. */
internal object AuthorizedFolders {
    fun getAuthorizedFolders(): Map<String, DocumentFile> {
        val context = AppContext.getAppContext()
        val result = LinkedHashMap<String, DocumentFile>()
        for (permission in context.contentResolver.persistedUriPermissions) {
            if (!permission.isReadPermission) continue
            val tree = DocumentFile.fromTreeUri(context, permission.uri) ?: continue
            result[permission.uri.toString()] = tree
        }
        return result
    }
}

// ---- other helpers under VideoRepo's names ----

internal fun StorageUtil.getPrimaryStoragePath(): String = getExternalStoragePath()

/** The file path of a document URI, or null. */
internal fun FileCompatAPI.uriToPath(uri: Uri): String? = MediaPathUtils.getPathFromUri(AppContext.getAppContext(), uri)

internal suspend fun PlatformSupport.Companion.filterPending(
    activity: FragmentActivity, mediaType: MediaType, paths: List<String>,
): Boolean = filterPending(activity, mediaType, ArrayList(paths))

/** A favourite's playlist row (the path only served to find the video's id). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun PlaylistCrossRef(playlistId: String, videoId: String, path: String?): PlaylistCrossRef =
    PlaylistCrossRef(playlistId, videoId)

/** The videos of a playlist with their playlist rows. */
internal fun PlaylistDao.getPlaylistVideos(playlistId: String): List<VideoInfoAndPlayListCrossRef> = getVideoIds(playlistId)

internal val VideoInfoAndPlayListCrossRef.file: VideoInfo
    get() = videoInfo

internal val VideoInfoAndPlayListCrossRef.crossRef: PlaylistCrossRef
    get() = playlistVideoCrossRef
