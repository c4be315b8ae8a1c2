package app.home

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.ui.mine.SelectVideoData

/**
 * Actions for the media screen; because the class is sealed, a when over them can be exhaustive.
 */
sealed class MediaAction {
    /**
     * index and playMode are stored as given; no range is checked here.
     */
    data class Play(
        val index: Int,
        val playMode: Int
    ) : MediaAction()

    /**
     * A singleton, so every Stop is the same instance.
     */
    object Stop : MediaAction()

    /** 显示更多 */
    data class ShowMoreDialog(val show: Boolean, val uiVideoInfo: VideoListItem?) : MediaAction()

    /** 显示编辑视频 */
    data class ShowEditDialog(val show: Boolean = true) : MediaAction()

    /** 视频编辑完成 */
    object EditComplete : MediaAction()

    /** 显示删除视频弹窗 */
    data class ShowDeleteDialog(val show: Boolean) : MediaAction()

    /** 删除视频 */
    data class DeleteVideo(val activity: FragmentActivity?) : MediaAction()

    /** 删除选择的文件 */
    data class DeleteSelectFile(val data: SelectVideoData) : MediaAction()

    /** 显示添加到播放列表 */
    data class ShowAddToPlaylistDialog(val show: Boolean) : MediaAction()

    /** 显示设置铃声弹窗 */
    data class ShowSetAsRingtoneDialog(val show: Boolean) : MediaAction()

    /** 显示新建播放列表弹窗 */
    data class ShowCreatePlaylistDialog(val show: Boolean) : MediaAction()

    /** 显示选择文件弹窗 */
    data class ShowSelectFileDialog(val show: Boolean = false) : MediaAction()

    /** 刷新 */
    object Refresh : MediaAction()

    /** 选择文件回调 */
    data class SelectFileAction(val uris: List<Uri>) : MediaAction()

    /** Plays the item of the "more" sheet. */
    object PlayCurrent : MediaAction()

    /** Removes the item of the "more" sheet from the list. */
    object RemoveCurrent : MediaAction()

    /** Converts the picked videos to audio. */
    object StartConvert : MediaAction()

    /** Shows the information of the item of the "more" sheet. */
    object ShowAudioInfo : MediaAction()
}
