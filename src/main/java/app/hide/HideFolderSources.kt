package app.hide

import app.audio.model.AudioFolderInfo
import app.data.repository.FileInfoRepository
import app.datamanager.VideoDataManager
import app.ignorepath.IgnorePathConstants
import app.ignorepath.MediaStats
import app.music.ui.UiFolderInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Job
import app.datamanager.VideoStore
import app.media2.toAudioInfo
import com.raldanor.ta.database.AudioDatabase
import datamanager.queryHiddenByDuration

// The folder-hiding pages' sources: the media library of the page's type ("audio" or "video") as
// the FileInfoRepository that HideSongByFolderViewModel, InitLoadJob and the select jobs read.

/** What the folder pages report with each "hide_scan" event: the page they came from and "song" or "video". */
object HideScanStats {
    var from: String = ""
    var type: String = ""
}

/** The media library of one type, as the hidden files page names it. */
typealias MediaSource = FileInfoRepository<*>

/** The media library of a hide page's type, in the call form the unhide job uses. */
@JvmName("mediaTypeStyleOf")
fun getMediaTypeStyle(mediaType: String): MediaSource = mediaType.getMediaTypeStyle()

/** The media library of a hide page's type: songs for "audio", videos for any other type. */
fun String.fileInfoRepositoryFor(): FileInfoRepository<*> =
    if (isAudioType()) AudioFolderSource else VideoFolderSource

/** Toggles one folder's hidden state (the folder page's row tap). */
suspend fun handlerSelectJob(viewModel: HideSongByFolderViewModel, item: UiFolderInfo) =
    HandlerSelectJob(viewModel, item).run()

/** Hides every folder, or shows them all when all are hidden (the folder page's select-all). */
suspend fun handlerSelectAllJob(viewModel: HideSongByFolderViewModel) = HandlerSelectAllJob(viewModel).run()

/**
 * The song library: hiding a folder stores it among the hidden folders and reloads the songs
 * (AudioDataManager.hideFolders); its statistics are the paths of the scanned songs (kind 3, as
 * the library's start records them).
 */
object AudioFolderSource : FileInfoRepository<AudioInfo> {
    override suspend fun clearAll() = AudioDataManager.syncMedia()

    override fun getFolders(): List<AudioFolderInfo> = AudioDataManager.getFolders()

    override fun getFolderTree(): List<AudioFolderInfo> = AudioDataManager.getFolderTree()

    override fun getAudioByPath(path: String): List<AudioInfo> = AudioDataManager.getAudioByPath(path)

    // The duration page (its only caller) passes its duration in ms: the songs shorter than it.
    override fun getAudioByPlaylist(playlistId: Long): List<AudioInfo> =
        AudioDatabase.audioDao.queryHiddenByDuration(playlistId, true)

    override fun observeFiles(vararg paths: String): Job = AudioDataManager.hideFolders(*paths)

    override fun observeFolders(vararg paths: String): Job = AudioDataManager.showFolders(*paths)

    override fun refresh() = AudioDataManager.refresh()

    override fun queryFiles(paths: List<String>, flag: Boolean): List<AudioInfo> = AudioDataManager.queryFiles(paths, flag)

    override fun searchAudio(query: String): List<AudioInfo> = AudioDataManager.queryHideAudios(query)

    override fun getStatistics(): MediaStats = IgnorePathConstants.kindThree
}

/** The video library, the same way (hidden video folders; scanned video paths are kind 1). */
object VideoFolderSource : FileInfoRepository<VideoInfo> {
    override suspend fun clearAll() = VideoDataManager.clearAll()

    override fun getFolders(): List<AudioFolderInfo> = VideoDataManager.getFolders()

    override fun getFolderTree(): List<AudioFolderInfo> = VideoDataManager.getFolderTree()

    override fun getAudioByPath(path: String): List<AudioInfo> = VideoDataManager.getAudioByPath(path)

    // The duration page passes its duration in ms: the videos shorter than it.
    override fun getAudioByPlaylist(playlistId: Long): List<AudioInfo> =
        VideoStore.dao.queryHiddenByDuration(playlistId, true).map { it.toAudioInfo() }

    override fun observeFiles(vararg paths: String): Job = VideoDataManager.getPlaylistFlowByFolder(*paths)

    override fun observeFolders(vararg paths: String): Job = VideoDataManager.getPlaylistFlowByFolderNames(*paths)

    override fun refresh() = VideoDataManager.refreshData()

    override fun queryFiles(paths: List<String>, flag: Boolean): List<VideoInfo> = VideoDataManager.queryFiles(paths, flag)

    override fun searchAudio(query: String): List<AudioInfo> = VideoDataManager.searchAudio(query)

    override fun getStatistics(): MediaStats = IgnorePathConstants.kindOne
}
