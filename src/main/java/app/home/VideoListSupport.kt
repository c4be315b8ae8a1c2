package app.home

import activity.isScopedStorageRestricted
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asFlow
import ads2.AdItem
import app.compose.normalizePathSeparator
import app.compose.unknownTitle
import app.context.AppContext
import app.datamanager.VideoDataManager
import app.decrypt.EncryptVideoUtil
import app.intent2.HomePagerRouter
import app.intent2.isSecondGroupId
import app.media2.removeVideoPrefix
import app.media2.toAudioInfo
import app.media4.MediaRetrieverUtils
import app.media6.VideoRepository
import app.music.ui.MusicHomeViewModel
import app.music.ui.TAB_VIDEO
import app.music.ui.UIAudioInfo
import app.render.toAudioItem
import app.storage3.StorageUtil
import app.ui.mine.SelectVideoData
import app.util.AppScopes
import app.util.ToastUtils
import app.util.toast
import app.util4.AppUtils
import com.raldanor.ry.encrypt.EncryptIndex
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/*
 * The pieces the video list (VideoListViewModel) names and the project holds under other names:
 * each one hands on to the code that does the work.
 */

/** A row of the video list: UiVideoInfo (InitVideoDataJob builds it under this name, field for field). */
typealias VideoListItem = UiVideoInfo

/** The video tab's id in the home pager, under the name the video list reads it by. */
val MusicHomeViewModel.Companion.PAGE_VIDEO: Int get() = MusicHomeViewModel.TAB_VIDEO

/** A library video as a row of the video list (as InitVideoDataJob and the `video` deep link map it). */
fun VideoInfo.toVideoListItem(): VideoListItem = VideoListItem(
    "video_$realId",
    unknownTitle(title),
    normalizePathSeparator(parentFolder),
    path?.plus("customcover"),
    path ?: "",
    durationTime,
    md5,
    toAudioInfo()
)

/** The library's videos (VideoDataManager's video list, which VideoRepository.refresh re-reads) as rows. */
val VideoRepository.videoList: Flow<List<VideoListItem>>
    get() = VideoDataManager.videoFlow().asFlow().map { list -> list.map { it.toVideoListItem() } }

/** The tab the home pager settled on (HomePagerRouter.listIndexState). */
object HomePageState {
    val currentPage get() = HomePagerRouter.listIndexState
}

/** The video list before Android 13: the videos of the chosen scan folders, read again by scan(). */
object MediaScanner {
    val videoList: Flow<List<VideoListItem>> get() = VideoRepository.videoList

    fun scan(): Job = VideoDataManager.refresh()
}

/** The media scan's timer: reset, the next scan runs whatever the time of the last one. */
object ScanTimer {
    fun reset() = AudioDataManager.resetLastScanTime()
}

/** The scan settings the video count follows: the short-video filter and the chosen scan folders. */
object ScanSettings {
    fun durationFilter(): Boolean = AppUtils.isOpenDurationVideo()

    fun folderFilter(): List<String> = app.datamanager.SpPrefs.getScanFolders()
}

/** The video store's counts. */
class AudioStore {
    /** The library's videos in these folders (all of them when none is given); the stored counts aren't split by the short-video filter. */
    fun countAudio(durationFilter: Boolean, folders: List<String>): Int =
        if (folders.isEmpty()) VideoRepository.mediaRepository.clearNoMediaFlags()
        else VideoRepository.mediaRepository.markNoMediaFolders(folders)

    companion object {
        val instance = AudioStore()
    }
}

/** Player states: 1, 2, 4 and 12 are playing; 4 is preparing (see AudioPlayerManager). */
object MediaUtils {
    fun isPaused(state: Int): Boolean = !isSecondGroupId(state)

    fun isBuffering(state: Int): Boolean = state == 4

    fun deleteFile(file: File): Boolean = file.delete()
}

/** Hides and deletes the library's media. */
object MediaLibrary {
    /** Sets the hide status (1: hidden, 0: shown) of these videos ("video_" keys) and reads the list again. */
    fun removeMedia(status: Int, vararg keys: String): Job = AppScopes.get().launch(Dispatchers.IO) {
        VideoRepository.mediaRepository.updateHideStatus(status, *keys.map { removeVideoPrefix(it) }.toTypedArray())
        VideoDataManager.queryVideoList()
    }

    /** Deletes the file of the item; callback gets whether it went. */
    fun deleteMedia(activity: FragmentActivity, callback: (Boolean) -> Unit, audioInfo: AudioInfo?) {
        if (audioInfo != null) AudioDataManager.deleteAudio(activity, callback, audioInfo)
    }
}

/** What the video list does once a delete has run (PermissionResultHandler). */
internal typealias DeleteResultCallback = PermissionResultHandler

/** Builds the video list's ad rows for the slot index. */
class PlacementAdListener(private val viewModel: VideoListViewModel) : (Int) -> AdItem {
    override fun invoke(index: Int): AdItem =
        VideoListItem(viewModel.placement + index, "", "", "", "", 0L, "", null).also {
            it.isAd = true
            it.placementId = viewModel.placement
            it.index = index
        }
}

/** The song information dialog: the song it shows and whether it shows. */
object AudioDetailDialog {
    var audioInfo: UIAudioInfo? = null
    val visible = mutableStateOf(false)

    fun setVisible(show: Boolean) {
        visible.value = show
    }
}

/** The song information row of a library item. */
fun AudioInfo.toUIAudioInfo(): UIAudioInfo = toAudioItem(this)

/** Where converted audio is written: the converter's output folder (as RepeatConvertJob picks it). */
object MediaDirs {
    fun getDirectory(): File {
        val context = AppContext.appContext
        val base = if (isScopedStorageRestricted()) context.filesDir
        else File(StorageUtil.getExternalStoragePath(), context.applicationInfo.loadLabel(context.packageManager).toString())
        return File(base, "download").apply { if (!exists()) mkdirs() }
    }
}

/** The encryption index of a video the app stored encrypted; null for a plain file. */
object EncryptIndexHelper {
    fun getIndex(context: android.content.Context, path: String?): EncryptIndex? =
        if (EncryptVideoUtil.isEncryptedVideo(context, path)) EncryptVideoUtil.readEncryptIndex(context, path) else null
}

/** Grabs video frames through MediaRetrieverUtils. */
class VideoFrameHelper {
    fun createRetriever(context: android.content.Context) = MediaRetrieverUtils.createRetriever(context)

    fun setDataSource(retriever: MediaRetrieverUtils.Retriever, index: EncryptIndex?, path: String?) =
        MediaRetrieverUtils.setDataSource(retriever, index, path)
}

/** A toast, short or long. */
fun ToastUtils.show(msg: String?, isShort: Boolean) = toast(msg.orEmpty(), isShort)

/** The item of the "more" sheet. */
val MediaAction.ShowMoreDialog.item: VideoListItem? get() = uiVideoInfo

/** The converted file to remove from the selection. */
val MediaAction.DeleteSelectFile.item: SelectVideoData get() = data

/** The dialog flags with the named ones changed (VideoListState's copy, in the form Kotlin callers name). */
fun VideoListState.copy(
    showMoreDialog: Boolean = this.showMoreDialog,
    showSetAsRingtoneDialog: Boolean = this.showSetAsRingtoneDialog,
    showDeleteDialog: Boolean = this.showDeleteDialog,
    showAddToPlaylistDialog: Boolean = this.showAddToPlaylistDialog,
    showCreateToPlaylistDialog: Boolean = this.showCreateToPlaylistDialog,
    showSelectFileDialog: Boolean = this.showSelectFileDialog,
) = VideoListState(showMoreDialog, showSetAsRingtoneDialog, showDeleteDialog, showAddToPlaylistDialog,
    showCreateToPlaylistDialog, showSelectFileDialog)
