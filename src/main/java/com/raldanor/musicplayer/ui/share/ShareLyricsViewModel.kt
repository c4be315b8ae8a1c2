/*
 * Holds the state behind a lyrics-sharing screen. init loads the track details and lyrics,
 * preselects three lines, then builds a blurred cover, a main color and the list of share targets.
 * The UI reads viewState, which is always replaced with copy rather than changed in place.
 * clickShareApp stores the chosen target and sets isSharing; the UI is then expected to capture a
 * bitmap and pass it to onFinishCaptureBitmap, which writes a JPEG to the cache and either sends
 * it to that app or saves it to the public pictures folder before resetting the sharing state.
 */
package com.raldanor.musicplayer.ui.share

import android.graphics.Bitmap
import android.os.Environment
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.LyricsViewModel
import datamanager.AudioDataManager
import convert.toMusicPlayInfo
import app.context.AppContext
import sharemodel.ShareType
import sharemodel.ShareViewState
import image.ColorListener
import image.extractMainColor
import image.loadBitmap
import theme.DefaultCover
import theme.ShareIcons
import saver.FileSaver
import saver.MediaStoreSaver
import app.storage2.MediaType
import lyricutil.findLineIndex
import app.util.AnalyticsEvents as Analytics
import app.util.toast
import app.music.MusicController as PlaybackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ShareLyricsViewModel : ViewModel() {
    var from: String? = null

    /**
     * Set by clickShareApp, then read and cleared by onFinishCaptureBitmap; null means no share is
     * pending, so a captured bitmap is only recycled.
     */
    var lastClickShareAppInfo: ShareAppInfo? = null

    /**
     * Page ids stored in viewState.page; toLyricsPage and toPostPage switch between these two
     * values.
     */
    val pageLyrics = 0
    val pagePost = 1

    /**
     * Ids 0 to 4 are matched against viewState.shareTypeId, and the label of the match is reported
     * as choose in the share_way event.
     */
    val shareTypeList by lazy {
        listOf(
            ShareType(0, ShareIcons.shareTypeIcon0, "0"),
            ShareType(1, ShareIcons.shareTypeIcon1, "1"),
            ShareType(2, ShareIcons.shareTypeIcon2, "2"),
            ShareType(3, ShareIcons.shareTypeIcon3, "3"),
            ShareType(4, ShareIcons.shareTypeIcon4, "4"),
        )
    }
    /**
     * Starts on the lyrics page with shareTypeId 0, the first entry of shareTypeList, and stays
     * empty until init fills in the track and the share apps.
     */
    var viewState by mutableStateOf(
        ShareViewState(
            page = pageLyrics, title = "",
            artist = "", cover = "",
            blurBitmap = null, mainColor = null,
            shareTypeId = 0, shareApps = listOf(),
            isSharing = false
        )
    )

    /**
     * Reselecting the current type makes no state write, so no needless recomposition is
     * triggered.
     */
    fun selectShareType(shareType: ShareType) {
        if (shareType.id != viewState.shareTypeId) {
            viewState = viewState.copy(shareTypeId = shareType.id)
        }
    }

    /**
     * Null arguments are passed through unchanged as event parameter values.
     */
    fun report(act:String, from:String?=null, by:String?=null, choose:String?=null){
        Analytics.logEvent("share_lyrics",
            "act" to act,
            "from" to from,
            "by" to by,
            "choose" to choose
            )
    }

    /**
     * The color arrives through a callback, and each branch launches its own coroutine to write
     * it; a null color clears mainColor, so an earlier color is not kept.
     */
    private fun getMainColor(url: String?) {
        viewModelScope.launch {
            val colorListener = ColorListener({ color, _ ->
                if (color == null) {
                    viewModelScope.launch {
                        viewState = viewState.copy(mainColor = null)
                    }
                } else {
                    viewModelScope.launch {
                        viewState = viewState.copy(mainColor = color)
                    }
                }
            })
            extractMainColor(url, colorListener)
        }
    }

    /**
     * The default cover is loaded only when the url fails. A missing or recycled bitmap leaves the
     * previous blurBitmap in place, and color extraction still uses the original url, not the
     * fallback.
     */
    fun blurCover(url: String?) {
        viewModelScope.launch {
            // 封面加载失败时使用默认封面
            val bitmap = loadBitmap(url) ?: loadBitmap(DefaultCover.resId, -1)
            if (bitmap != null && !bitmap.isRecycled) {
                viewState = viewState.copy(blurBitmap = bitmap)
            }
        }
        getMainColor(url)
    }

    /**
     * Only flags isSharing so the UI can capture the post; the share itself happens in
     * onFinishCaptureBitmap.
     */
    fun clickShareApp(shareAppInfo: ShareAppInfo) {
        lastClickShareAppInfo = shareAppInfo
        viewState = viewState.copy(
            isSharing = true
        )
    }

    //选中的歌词索引
    val selectLyricsIndex = mutableStateListOf<Int>()
    //歌词
    val lyrics = mutableStateListOf<String>()
    fun init(audioId: String, from: String) {
        this.from = from
        viewModelScope.launch {
            //1、获取歌片信息
            val playInfo = withContext(Dispatchers.Default) {
                //优先从播放列表中查询音频信息；如果为空，才从本地查询音频信息
                val playingList = PlaybackRepository.instance.playList()
                // Matched by id; if neither source finds the track, playInfo is null and init
                // stops.
                playingList.find{  it.id == audioId} ?: AudioDataManager.getAudioInfo(audioId)?.toMusicPlayInfo()
            }
            // An unknown track is still reported, but title, lyrics and share apps stay at their
            // previous values.
            if(playInfo == null){
                report("lyrics_select", from)
                return@launch
            }
            viewState = viewState.copy(
                title = playInfo.title,
                artist = playInfo.artist,
                cover = playInfo.cover.removePrefix("customcover")
            )
            //2、获取歌词，并且根据偏移计算选中的索引行
            val lrcResult = withContext(Dispatchers.Default) {
                AudioDataManager.getLyrics(audioId)
            }
            val lyricsResult = withContext(Dispatchers.Default) {
                // Parsing is skipped when no lyrics are stored, which leaves lyrics and
                // selectLyricsIndex unchanged.
                if (lrcResult == null) null else LyricsViewModel.parseLyrics(lrcResult)
            }
            if (lyricsResult != null) {
                var currentIndex = 0
                if (lyricsResult.isSynced){
                    val playingAudioId = PlaybackRepository.instance.playingInfo().value?.id
                    if(audioId == playingAudioId){
                        currentIndex = withContext(Dispatchers.Default) {
                            // The line index comes from the current play position and the stored
                            // lrcOffset, which falls back to 0.
                            findLineIndex(
                                lyricsResult.syncedLines,
                                lrcResult?.lrcOffset ?: 0L,
                                PlaybackRepository.instance.playPosition(false)
                            )
                        }
                    }
                }
                lyrics.clear()
                lyrics.addAll(lyricsResult.syncedLines.map { it.text })
                selectLyricsIndex.clear()
                // Selects three lines in a row from currentIndex, e.g. index 5 gives 5, 6 and 7.
                selectLyricsIndex.addAll(listOf(currentIndex, currentIndex + 1, currentIndex + 2))
            }
            //3、封面模糊图
            blurCover(viewState.cover)
            //4、查询可以分享的应用列表，按别名顺序排序，保存放在第一位，更多放在最后
            val appList = withContext(Dispatchers.Default) {
                // Targets without an alias are dropped, and the rest are sorted by their alias's
                // position in getAliasOrder; an alias missing from that order gets index -1 and
                // sorts ahead of all listed ones.
                val list = ShareViewModel.queryShareTargetsWithDefaults(2)
                    .filter { !it.alias.isNullOrEmpty() }
                    .sortedWith(compareBy { ShareViewModel.getAliasOrder().indexOf(it.alias) })
                    .toMutableList()
                // Inserted at index 0 after sorting, so save stays first whatever the alias order
                // is.
                list.add(
                    0, ShareAppInfo(
                        "save_image", "", AppUtils.getString(R.string.save),
                        ContextCompat.getDrawable(AppContext.context, R.drawable.icon_share_save),
                        "save"
                    )
                )
                list.add(
                    ShareAppInfo(
                        "more", "", AppUtils.getString(R.string.more),
                        ContextCompat.getDrawable(AppContext.context, R.drawable.icon_share_more),
                        "more"
                    )
                )
                list
            }
            viewState = viewState.copy(shareApps = appList)
            report("lyrics_select", from)
        }
    }

    fun onFinishCaptureBitmap(bitmap: Bitmap?) {
        viewModelScope.launch {
            //1、准备分享的应用的结果
            val result = lastClickShareAppInfo
            // If either is missing, the share is skipped, but the cleanup below still runs.
            if (result != null && bitmap != null) {
                try {
                    //2、保存分享文件的cache目录
                    val shareDir = File(AppContext.context.cacheDir, "share")
                    if (!shareDir.exists()) {
                        shareDir.mkdirs()
                    }
                    //3、保存图片到cache
                    val saveFile = File(shareDir, "share_lyrics_${System.currentTimeMillis()}.jpeg")
                    AppUtils.saveBitmap(saveFile, bitmap, Bitmap.CompressFormat.JPEG, 80)
                    val path = saveFile.absolutePath
                    // Album shares copy the cached JPEG into the public pictures folder under an
                    // app-named file; all other targets receive the cached path directly.
                    if (!result.isAlbumShare()) {
                        ShareViewModel.sendFile(path, result.packageName, result.activityName)
                    } else {
                        val parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                        val saveFileName = AppUtils.getString(R.string.app_name) + "_lyrics_post_${System.currentTimeMillis()}.jpeg"
                        // FileSaver is used when MediaStore is not supported, and MediaStoreSaver
                        // otherwise.
                        val saver = if (!AppContext.isMediaStoreSupported()) FileSaver(MediaType.IMAGE) else MediaStoreSaver(MediaType.IMAGE)
                        saver.save(path, parentPath, saveFileName, true)
                        toast(AppUtils.getString(R.string.save_suc))
                    }
                    // Label of the selected post style, or null when no type matches the id.
                    val shareName = shareTypeList.find { it.id == viewState.shareTypeId }?.label
                    //4、上报效果
                    report("share_way", from, result.alias, shareName)
                } catch (e: Throwable) {
                    // Any failure in saving or sending shows the failure toast and skips the
                    // report.
                    toast(AppUtils.getString(R.string.share_failed))
                }

            }
            //5、回收bitmap
            bitmap?.recycle()
            //6、回收页面状态
            viewState = viewState.copy(
                isSharing = false
            )
            // Cleared so that a later capture without a new click shares nothing.
            lastClickShareAppInfo = null
        }
    }

    fun toLyricsPage() {
        viewState = viewState.copy(
            page = pageLyrics,
        )
    }

    fun toPostPage() {
        viewState = viewState.copy(
            page = pagePost,
        )
        // Only the switch to the post page is reported.
        report("share_lyrics", from)
    }
}
