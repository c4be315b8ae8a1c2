package app.media.audio

import activity.isScopedStorageRestricted
import app.ads.loader.ReportEvent
import app.audio.dao.PlaylistDao
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.media.scan.MediaScanner
import app.media2.MediaLibraryUtils
import app.media2.StoragePathFinder
import app.media6.MediaDelegate
import app.media6.VideoRepository
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.PlaylistDataId
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import media.MediaFormats
import media.SortField
import java.io.File
import java.io.FileFilter

/*
 * The helpers the repositories call by these names: the media id kinds (app/media2's key checks),
 * list chunks, the storage mode and the statistics event.
 */

internal fun String.isOnlineKey(): Boolean = app.media2.isOnlineKey(this)

internal fun String.isVideoKey(): Boolean = app.media2.isVideoKey(this)

internal fun String.isConvertVideoKey(): Boolean = app.media2.isConvertVideoKey(this)

internal fun String.isSyncKey(): Boolean = app.media2.isSyncKey(this)

internal fun String.removeVideoPrefix(): String = app.media2.removeVideoPrefix(this)

/** The list in consecutive chunks of at most size items. */
internal fun <T> chunkList(size: Int, list: List<T>): List<List<T>> = list.chunked(size)

internal object StorageCompat {
    fun isScopedStorageRestricted(): Boolean = activity.isScopedStorageRestricted()
}

/** Sends the event when statistics are enabled. */
internal fun ReportEvent.report(enabled: Boolean) {
    if (enabled) report()
}

// ---- what AudioRepo reads under names its neighbours don't have ----

/** Before a scan: drops the extra rows of paths stored more than once (the most used copy stays). */
internal fun AudioRepo.init() {
    cleanDuplicatePaths(ArrayList(getPathCountEntries().filter { it.count > 1 }))
}

/** After a folder scan: reads the stored songs again, dropping those whose files are gone. */
internal fun AudioRepo.cleanup() {
    MediaDelegate.removeMissingAudios()
}

/** Collects the folders that hold a .nomedia marker (the scan roots' walk shows it every file). */
internal typealias FolderScanCallback = MediaProbe

/**
 * The filter of a recursive folder walk: folders are entered, audio files taken; every file is
 * shown to onFile first. With the folder-scan setting on (the lists then show no hidden folders,
 * see queryAudioInfoList's folder modes), hidden folders and files are left out.
 */
internal open class FolderAudioAppender(
    private val onFile: ((File) -> Unit)?, private val skipHidden: Boolean,
) : FileFilter {
    override fun accept(file: File): Boolean {
        if (file.isDirectory) return !(skipHidden && file.isHidden)
        onFile?.invoke(file)
        if (skipHidden && file.isHidden) return false
        return AppPreferences.matchNameSuffix(file.name, MediaFormats.audioExtensions)
    }
}

/** The filter of a one-level listing: the same audio files. */
internal class AudioListAppender(onFile: ((File) -> Unit)?, skipHidden: Boolean) : FolderAudioAppender(onFile, skipHidden)

/** Adds the songs a scanned folder gave to the list. */
internal class AudioCollector(private val target: MutableList<AudioInfo>) : (List<AudioInfo>) -> Unit {
    override fun invoke(audios: List<AudioInfo>) {
        target.addAll(audios)
    }
}

internal val MediaScanner.MediaFileFolder.files: List<File>
    get() = mediaFiles

internal val MediaScanner.MediaFileFolder.folder: File
    get() = folderFile

/** The lock the scans hold while they store what they found. */
internal val VideoRepository.lock: Any
    get() = classifyLock

internal val VideoRepository.instance: VideoRepository
    get() = this

/** The stored videos of these ids. */
internal fun VideoRepository.queryVideosByIds(vararg ids: String): List<VideoInfo> = mediaDao.queryVideosByIds(*ids)

/** Writes the playlist row (INSERT OR REPLACE). */
internal fun PlaylistDao.updateCrossRefs(vararg refs: PlaylistCrossRef) = insertCrossRefsAndCache(*refs)

/** The playlists that hold every one of these files (count = the number of ids), by sync status. */
internal fun PlaylistDao.findCrossRefsByIds(count: Int, statuses: List<Int>, vararg ids: String): List<PlaylistDataId> =
    getPlaylistDataIds(count, statuses, *ids)

/** The storage roots the library lists folders under. */
internal val StoragePathFinder.cachedPaths: List<String>
    get() = getStoragePaths(4, AppContext.getAppContext())

/** Sorts by the stored sort choice (a SortField ordinal). */
internal fun MediaLibraryUtils.sortList(list: MutableList<AudioInfo>, sortField: Int, desc: Boolean) =
    sortList(list, SortField.values().getOrElse(sortField) { SortField.CREATE_TIME }, desc)

/** Whether the list is sorted in memory: the queries order only by date, duration, title and size. */
internal fun SortField.needsMemorySort(): Boolean =
    column !in listOf("date_modify", "duration_time", "title", "size")

// ---- the song table's queries in the argument order AudioRepo passes, by the SQL of AudioInfoDaoImpl ----

/** The stored songs of these ids (each id once), with the duration bound (any when allDurations). */
internal fun MediaDelegate.AudioInfoDaoDelegate.findAudioIdsByPaths(
    minDuration: Long, allDurations: Boolean, vararg ids: String,
): List<AudioInfo> = queryByFolders(minDuration, allDurations, *ids.distinct().toTypedArray())

/** The songs whose title or song name is LIKE either pattern (the DAO's queryByArtist SQL). */
internal fun MediaDelegate.AudioInfoDaoDelegate.queryByKeyword(
    minDuration: Long, limit: Int, allDurations: Boolean, pattern: String, pattern2: String,
): List<AudioInfo> = queryByArtist(minDuration, limit, allDurations, pattern, pattern2)

/** The songs of this md5. */
internal fun MediaDelegate.AudioInfoDaoDelegate.queryByIds(md5: String): List<AudioInfo> = findAudiosByIds(md5)

@Suppress("UNCHECKED_CAST")
internal fun MediaDelegate.AudioInfoDaoDelegate.queryOnlyMatched(
    minDuration: Long, hiddenValues: List<Int>, sortColumn: String, offset: Int, excludedFolders: List<*>,
    noMediaValues: List<Int>, songStatuses: List<Int>, allDurations: Boolean,
): List<AudioInfo> = queryOnlyMatched(
    minDuration, hiddenValues as List<String>, sortColumn, offset, excludedFolders.filterIsInstance<String>(),
    noMediaValues as List<String>, songStatuses, allDurations,
)

@Suppress("UNCHECKED_CAST")
internal fun MediaDelegate.AudioInfoDaoDelegate.queryWithFilters(
    minDuration: Long, hiddenValues: List<Int>, sortColumn: String, offset: Int, excludedFolders: List<*>,
    noMediaValues: List<Int>, songStatuses: List<Int>, allDurations: Boolean,
): List<AudioInfo> = queryWithFilters(
    minDuration, hiddenValues as List<String>, sortColumn, offset, excludedFolders.filterIsInstance<String>(),
    noMediaValues as List<String>, songStatuses, allDurations,
)

/** The songs of an artist or album (the DAO's queryByKeyword SQL: album/artist = ?). */
@Suppress("UNCHECKED_CAST")
internal fun MediaDelegate.AudioInfoDaoDelegate.queryByArtist(
    minDuration: Long, artist: String, album: String, hiddenValues: List<Int>, sortColumn: String, limit: Int,
    excludedFolders: List<*>, noMediaValues: List<Int>, allDurations: Boolean,
): List<AudioInfo> = queryByKeyword(
    minDuration, artist, album, hiddenValues as List<String>, sortColumn, limit,
    excludedFolders.filterIsInstance<String>(), noMediaValues as List<String>, allDurations,
)

internal fun MediaDelegate.AudioInfoDaoDelegate.queryRecent(
    minDuration: Long, artist: String, album: String, hiddenValues: List<Int>, sortColumn: String, limit: Int,
    excludedFolders: List<*>, noMediaValues: List<Int>, allDurations: Boolean,
): List<AudioInfo> = queryRecent(
    minDuration, artist, album, hiddenValues, sortColumn, limit,
    excludedFolders.filterIsInstance<String>(), noMediaValues, allDurations,
)
