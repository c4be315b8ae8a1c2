package app.codec

import migration.AudioMigrateListener
import migration.MigrateListener
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import media.MediaFormats
import media.SortField
import android.content.SharedPreferences
import app.ignorepath.AppPreferences

/**
 *
 * @param reportPercent 中间过程上报进度的百分比，0-100，值为1则每1%都会上报
 * @param videoConfig 扫描某类视频配置
 * @param audioConfig 扫描某类音频配置
 */
data class MediaConfig(
    val reportPercent: Int,
    val videoConfig: VideoConfig,
    val audioConfig: AudioConfig,
) {

    /**
     *
     * @param ignoreFolderList 忽略扫描的文件夹列表
     */
    open class ScanConfigBase(val ignoreFolderList: List<String>)


    /**
     * The base class's ignoreFolderList is defaultIgnoreVideoFolderList, so copy() with a new list
     * also changes what the base exposes. As a data class, equals and hashCode include the
     * callback properties, and lambdas compare by identity, so two configs built with separate
     * lambda instances are never equal.
     */
    data class VideoConfig(
        val defaultSortType: SortField = SortField.CREATE_TIME,// 默认视频排序类型
        val defaultIsDesc: Boolean = true,//默认视频排序顺序
        val defaultMaxDepth: Int = 6,// 最大扫描的路径的深度
        val defaultIgnoreScanDirNum: Int = 100,//忽略散步所有文件夹，若文件夹里的文件数量达到这个阈值，就不进行扫描
        val defaultIsIgnoreHide: Boolean = true,//忽略扫描手机上隐藏起来的视频
        val defaultIgnoreNoMedia: Boolean = true,//忽略扫描扫描包含"isNoMedia"文件的文件夹
        val defaultFocusFolderPath: List<String> = emptyList(),// 默认关注的视频，忽略 defaultIgnoreHide 和 defaultIgnoreNoMedia 配置
        val defaultIgnoreHideFolder: List<String> = emptyList(),// 默认忽略扫描的视频，忽略 defaultIgnoreHide 和 defaultIgnoreNoMedia 配置
        val onVideoNoExistListener: ((List<VideoInfo>) -> Unit)? = null,//多媒体不存在导致缺失
        val onMigrateListener: MigrateListener? = null,//多媒体数据迁移
        val fileSuffixList: List<String> = MediaFormats.videoExtensions.toList(),//文件后缀
        val videoGlideFilter: ((String) -> Boolean)? = null,
        val notWatchedSecond: Int = 0,//筛选未看的视频（规则是观看总数 > notWatchedSecond秒视为已经观看过），传0就都筛选
        val defaultIgnoreVideoFolderList: List<String> = emptyList(),
        val fetchVideoParentName: ((String) -> String)? = null,
    ) : ScanConfigBase(defaultIgnoreVideoFolderList)

    /**
     * The base class's ignoreFolderList is defaultIgnoreAudioFolderList, so both names always
     * refer to the same list, including after copy(). Equality includes the five callback
     * properties, which compare by identity, so configs are only equal when they share the same
     * lambda instances.
     */
    data class AudioConfig(
        val defaultSortType: SortField = SortField.CREATE_TIME,// 默认排序类型
        val defaultIsDesc: Boolean = true,// 默认排序方向，true降序，false升序
        val defaultMaxDepth: Int = 6,// 最大扫描的路径的深度
        val defaultIgnoreScanDirNum: Int = 100,//忽略散步所有文件夹，若文件夹里的文件数量达到这个阈值，就不进行扫描
        val defaultIsIgnoreHide: Boolean = true,//忽略扫描手机上隐藏起来的音频
        val defaultIgnoreNoMedia: Boolean = true,//忽略扫描扫描包含"isNoMedia"文件的文件夹
        val defaultIgnoreSecondDuration: Long = 60,// 数秒以下的音频文件忽略索引
        val defaultIgnoreHideFolder: List<String> = emptyList(),// 默认忽略扫描的音频，忽略 defaultIgnoreHide 和 defaultIgnoreNoMedia 配置
        val onAudioNoExistListener: ((List<AudioInfo>) -> Unit)? = null,//音频不存在额外回调
        val fetchOnlineAudioInfo: ((List<String>) -> List<AudioInfo>)? = null,
        val fetchConvertVideoAudioInfo: ((List<String>) -> List<AudioInfo>)? = null,
        val defaultIgnoreAudioFolderList: List<String> = emptyList(),//默认忽略的音频文件夹
        val defaultOpenFilterDuration: Boolean = false,
        val replaceText: List<String> = emptyList(),// 用来优化替换下载的音频名称中广告
        val onAudioAdded: ((List<AudioInfo>, Int) -> Unit)? = null,
        val migrateFixInfo: Boolean = false,// 是否修复数据信息
        val onAudioDelete: ((List<String>) -> Unit)? = null,//修复阶段，如果音频文件不存在，则调用
        val onAudioMigrateListener: AudioMigrateListener? = null,//迁移数据回调
        val fileSuffixList: List<String> = MediaFormats.audioExtensions.toList(),//文件后缀
    ) : ScanConfigBase(defaultIgnoreAudioFolderList)

    /**
     * The media library's sort and filter settings. Sorts are stored per media type (2 audio) and
     * list key under AppPreferences' keys; a list never sorted falls back to the defaults that
     * the data manager's init sets from its configuration.
     */
    companion object {
        var defaultSortField: SortField = SortField.CREATE_TIME
        var defaultDesc: Boolean = true
        var folderSortField: SortField = SortField.NAME
        var folderSortDesc: Boolean = false
        var playlistSortField: SortField = SortField.PLAYLIST_TIME
        var playlistSortDesc: Boolean = true

        /** The minimum duration read from the settings, until init resets it. */
        var minDurationCache: Long? = null

        /** The configured minimum duration in milliseconds, used until the user sets one. */
        var minDurationMillis: Long = AppPreferences.ignoreDurationDefault

        var isOpenDurationFilter: Boolean = false

        fun getPrefs(): SharedPreferences = AppPreferences.prefs()

        fun getEditor(): SharedPreferences.Editor = AppPreferences.getEditor()

        /** Songs shorter than this (ms) are left out of the lists; 0 while the filter is off. */
        fun getMinDuration(): Long {
            if (!isOpenDurationFilter) {
                return 0L
            }
            return minDurationCache
                ?: getPrefs().getLong("key_ignore_duration_audio", minDurationMillis).also { minDurationCache = it }
        }

        fun isShowHidden(): Boolean = !AppPreferences.isIgnoreHidden()

        fun isHideNoMedia(type: Int): Boolean = getPrefs().getBoolean("key_hide_no_media_$type", true)

        fun getLastScanTime(type: Int): Long = AppPreferences.getLastScanTime(type)

        fun setLastScanTime(time: Long, type: Int) = AppPreferences.setLastScanTime(time, type)

        /** Share of the statistics events that are sent, in percent. */
        fun getReportRate(): Int = AppPreferences.reportPercent

        fun getSortType(type: Int, key: String): SortField {
            val prefKey = AppPreferences.sortTypeKey(type, key)
            if (!getPrefs().contains(prefKey)) {
                return defaultSortField
            }
            return SortField.values().getOrElse(getPrefs().getInt(prefKey, 0)) { defaultSortField }
        }

        fun isDesc(type: Int, key: String): Boolean =
            getPrefs().getBoolean(AppPreferences.sortDescKey(type, key), defaultDesc)

        fun setSort(type: Int, key: String, sortType: SortField, isDesc: Boolean) {
            getEditor()
                .putInt(AppPreferences.sortTypeKey(type, key), sortType.ordinal)
                .putBoolean(AppPreferences.sortDescKey(type, key), isDesc)
                .apply()
        }

        fun getFolderSortType(type: Int): SortField {
            val prefKey = AppPreferences.sortTypeKey(type, "folder_list")
            if (!getPrefs().contains(prefKey)) {
                return folderSortField
            }
            return SortField.values().getOrElse(getPrefs().getInt(prefKey, 0)) { folderSortField }
        }

        fun isFolderSortDesc(type: Int): Boolean =
            getPrefs().getBoolean(AppPreferences.sortDescKey(type, "folder_list"), folderSortDesc)
    }
}
