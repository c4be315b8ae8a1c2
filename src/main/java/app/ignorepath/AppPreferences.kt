/*
 * Every getter reads the "media_preferences" file again and every setter writes through a new
 * editor with apply(), so no value is cached in this object except reportBucket. Many functions
 * are aliases of one read under the names their callers use. The sort order keys are built from
 * the media type's name and a list key. Statistics sampling compares this install's stored random
 * bucket against a percent from the config.
 */
package app.ignorepath

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.context.AppContext
import java.io.File
import java.util.UUID
import kotlin.random.Random

/**
 * Settings of the media library: the duration filters, scan state, per-list sort order and the
 * sampling of its statistics. Keys that take a media type are stored once per type (2 is audio).
 */
object AppPreferences {

    /**
     * The default of both getAudioIgnoreDuration and getVideoIgnoreDuration when nothing is
     * stored.
     */
    const val ignoreDurationDefault: Long = 60_000L

    /**
     * Despite its name, this is also the default of isOpenDurationAudio.
     */
    const val openDurationVideoDefault: Boolean = false

    /**
     * Called on every read and write. It is private mode under one file name, so each call reaches
     * the same stored values.
     */
    @JvmStatic
    fun prefs(): SharedPreferences =
        AppContext.getAppContext().getSharedPreferences("media_preferences", Context.MODE_PRIVATE)

    /**
     * Same as prefs().
     */
    @JvmStatic
    fun getPreferences(): SharedPreferences = prefs()

    /**
     * Same as prefs().
     */
    @JvmStatic
    fun getSharedPreferences(): SharedPreferences = prefs()

    /**
     * Each call starts a new editor, so changes only land if they are put and applied on the
     * editor this returns.
     */
    @JvmStatic
    fun getEditor(): SharedPreferences.Editor = prefs().edit()

    /**
     * Same as getEditor().
     */
    @JvmStatic
    fun editor(): SharedPreferences.Editor = prefs().edit()

    /**
     * Forwards to Log.d at debug level.
     */
    @JvmStatic
    fun logd(tag: String, message: String) {
        // Nothing is filtered here: the message goes out at debug level on every call.
        Log.d(tag, message)
    }

    // Ids

    /** A new random id for an audio, a video or a playlist. */
    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString()

    /**
     * Like the other id functions, this is a fresh UUID on every call.
     */
    @JvmStatic
    fun nextId(): String = generateId()

    @JvmStatic
    fun newAudioId(): String = generateId()

    @JvmStatic
    fun newPlaylistId(): String = generateId()

    /** The id of the folder that hidden songs move to. */
    @JvmStatic
    fun hideFolderId(): String = "hide_folder"

    /**
     * A new random id on each call, not a stored folder id, so two calls never agree.
     */
    @JvmStatic
    fun getFolderId(): String = generateId()

    // Duration filters

    @JvmStatic
    var isOpenDurationAudio: Boolean
        get() = prefs().getBoolean("key_is_open_duration_audio", openDurationVideoDefault)
        set(value) {
            // apply() writes to disk in the background; the getter sees the new value at once from
            // memory.
            editor().putBoolean("key_is_open_duration_audio", value).apply()
        }

    @JvmStatic
    var isOpenDurationVideo: Boolean
        get() = prefs().getBoolean("key_is_open_duration_video", openDurationVideoDefault)
        set(value) {
            editor().putBoolean("key_is_open_duration_video", value).apply()
        }

    /**
     * Falls back to ignoreDurationDefault while no value has been stored.
     */
    @JvmStatic
    fun getAudioIgnoreDuration(): Long = prefs().getLong("key_ignore_duration_audio", ignoreDurationDefault)

    @JvmStatic
    fun setAudioIgnoreDuration(duration: Long) {
        editor().putLong("key_ignore_duration_audio", duration).apply()
    }

    @JvmStatic
    fun getVideoIgnoreDuration(): Long = prefs().getLong("key_ignore_duration_video", ignoreDurationDefault)

    @JvmStatic
    fun setVideoIgnoreDuration(duration: Long) {
        editor().putLong("key_ignore_duration_video", duration).apply()
    }

    /** The shortest song the library shows, in seconds. */
    @JvmStatic
    var filterDuration: Long
        get() = prefs().getLong("filter_duration", 10L)
        set(value) {
            editor().putLong("filter_duration", value).apply()
        }

    @JvmStatic
    var showFilterDuration: Boolean
        get() = prefs().getBoolean("show_filter_duration", true)
        set(value) {
            editor().putBoolean("show_filter_duration", value).apply()
        }

    /** 0 until the filter guide is shown, 2 while it should be shown again. */
    @JvmStatic
    fun filterDurationGuideState(): Int = prefs().getInt("filter_duration_guide_state", 0)

    @JvmStatic
    fun setSheetEnabled(enabled: Boolean) {
        editor().putBoolean("filter_sheet_enabled", enabled).apply()
    }

    // Scanning

    /** When the last full scan ended, in seconds; 0 before the first one. */
    @JvmStatic
    fun getScanTimestamp(): Long = prefs().getLong("scan_timestamp", 0L)

    /**
     * Alias of getScanTimestamp().
     */
    @JvmStatic
    fun getScanTime(): Long = getScanTimestamp()

    /**
     * True until something stores false.
     */
    @JvmStatic
    fun isScanAll(): Boolean = prefs().getBoolean("scan_all", true)

    /**
     * The type is appended to the key, e.g. type 2 reads "scan_status_2".
     */
    @JvmStatic
    fun getScanStatus(type: Int): Int = prefs().getInt("scan_status_$type", 0)

    @JvmStatic
    fun isFolderScan(type: Int): Boolean = prefs().getBoolean("folder_scan_$type", false)

    /** The folder flags a query keeps: 0 plain folders, 1 folders the user picked. */
    @JvmStatic
    fun getSelectedFolders(type: Int): List<Int> =
        if (prefs().getBoolean("only_selected_folders_$type", false)) listOf(1) else listOf(1, 0)

    /**
     * 8 when not set for this type.
     */
    @JvmStatic
    fun getMaxDepth(type: Int): Int = prefs().getInt("scan_max_depth_$type", 8)

    /**
     * 3 when not set for this type.
     */
    @JvmStatic
    fun getMaxSkipCount(type: Int): Int = prefs().getInt("scan_max_skip_$type", 3)

    @JvmStatic
    fun getLastScanTime(type: Int): Long = prefs().getLong("last_scan_time_$type", 0L)

    @JvmStatic
    fun setLastScanTime(time: Long, type: Int) {
        editor().putLong("last_scan_time_$type", time).apply()
    }

    /**
     * fileType goes into the key through its string form, so 2 reads "media_sync_time_2". Any two
     * values with the same string share one key.
     */
    @JvmStatic
    fun getMediaSyncTime(fileType: Any): Long = prefs().getLong("media_sync_time_$fileType", 0L)

    @JvmStatic
    fun setMediaSyncTime(time: Long, fileType: Any) {
        editor().putLong("media_sync_time_$fileType", time).apply()
    }

    /** The shortest file a folder scan keeps, in seconds. */
    @JvmStatic
    fun getScanDurationFilter(fileType: Any): Int = prefs().getInt("scan_duration_filter_$fileType", 0)

    /** The smallest file a folder scan keeps, in KB. */
    @JvmStatic
    fun getScanSizeFilter(fileType: Any): Int = prefs().getInt("scan_size_filter_$fileType", 0)

    /** Folders that a scan looks into first. */
    @JvmStatic
    fun getScanPathFilter(): List<String> = getPreloadFolders()

    /**
     * With no stored set, this returns an empty list. The order of the list is whatever the stored
     * set iterates in.
     */
    @JvmStatic
    fun getPreloadFolders(): List<String> =
        prefs().getStringSet("preload_folders", null)?.toList() ?: emptyList()

    @JvmStatic
    fun isIgnoreHidden(): Boolean = prefs().getBoolean("ignore_hidden", true)

    /**
     * Hidden items are hidden by default for every file type.
     */
    @JvmStatic
    fun isHideHidden(fileType: Any): Boolean = prefs().getBoolean("hide_hidden_$fileType", true)

    /**
     * With hidden items hidden, only flag 0 is kept, e.g. listOf(0); otherwise both 0 and 1 are
     * kept.
     */
    @JvmStatic
    fun getFolderFlagFilter(fileType: Any): List<Int> =
        if (isHideHidden(fileType)) listOf(0) else listOf(0, 1)

    @JvmStatic
    fun isFolderFilterEnabled(): Boolean = prefs().getBoolean("folder_filter_enabled", true)

    @JvmStatic
    fun isShowAllFolders(): Boolean = prefs().getBoolean("show_all_folders", false)

    /**
     * Matches the file's path itself or any path under one of kindFour's stored folders.
     */
    @JvmStatic
    fun isIgnoredFile(file: File): Boolean = IgnorePathConstants.kindFour.isIgnored(file.path)

    /**
     * Same check as isIgnoredFile.
     */
    @JvmStatic
    fun isIgnoredPath(file: File): Boolean = IgnorePathConstants.kindFour.isIgnored(file.path)

    /**
     * The suffix check ignores case, so "A.MP3" matches ".mp3". An empty suffix array never
     * matches.
     */
    @JvmStatic
    fun matchNameSuffix(name: String, suffixList: Array<String>): Boolean =
        suffixList.any { name.endsWith(it, ignoreCase = true) }

    /**
     * The same case-insensitive suffix test, applied to a whole path.
     */
    @JvmStatic
    fun matchesMediaType(path: String, mediaTypes: Array<String>): Boolean =
        mediaTypes.any { path.endsWith(it, ignoreCase = true) }

    // Sort order of a list, keyed by media type and list key

    @JvmStatic
    fun getSortType(type: Int, key: String): Int = prefs().getInt(sortTypeKey(type, key), 0)

    /**
     * Despite its name, this reads the sort type of the list, not a general int.
     */
    @JvmStatic
    fun getInt(type: Int, key: String): Int = getSortType(type, key)

    /**
     * Reads the same key as getSortType.
     */
    @JvmStatic
    fun getFolderSortField(type: Int, key: String): Int = getSortType(type, key)

    /**
     * Descending is false until set.
     */
    @JvmStatic
    fun isSortDesc(type: Int, key: String): Boolean = prefs().getBoolean(sortDescKey(type, key), false)

    /**
     * Alias of isSortDesc.
     */
    @JvmStatic
    fun getIsDesc(type: Int, key: String): Boolean = isSortDesc(type, key)

    /**
     * Despite its name, this reads the list's descending flag.
     */
    @JvmStatic
    fun getBoolean(type: Int, key: String): Boolean = isSortDesc(type, key)

    /**
     * Reads the same descending flag as isSortDesc.
     */
    @JvmStatic
    fun isFolderFlagged(type: Int, key: String): Boolean = isSortDesc(type, key)

    /**
     * Every type other than 2 maps to "video".
     */
    private fun typeName(type: Int) = if (type == 2) "audio" else "video"

    /**
     * No separator sits between the type name and the key: sortTypeKey(2, "song") gives
     * "key_sort_type_audiosong".
     */
    @JvmStatic
    fun sortTypeKey(type: Int, key: String) = "key_sort_type_" + typeName(type) + key

    @JvmStatic
    fun sortDescKey(type: Int, key: String) = "key_sort_desc_" + typeName(type) + key

    // Statistics sampling

    /** Percent of installs that report library statistics; set from the media config. */
    @JvmStatic
    var reportPercent: Int
        get() = prefs().getInt("report_percent", 100)
        set(value) {
            // The value is read on each isReportEnabled call, so a change takes effect at once.
            editor().putInt("report_percent", value).apply()
        }

    /** A fixed random number from 0 to 99 for this install. */
    private val reportBucket: Int by lazy {
        // -1 means no bucket is stored. The first use draws 0 to 99 and persists it, so later
        // launches keep the same bucket. lazy computes it once per process.
        prefs().getInt("report_bucket", -1).takeIf { it >= 0 }
            ?: Random.nextInt(100).also { editor().putInt("report_bucket", it).apply() }
    }

    /**
     * With percent 30, buckets 0 to 29 report. With 100, every install reports; with 0, none does.
     */
    @JvmStatic
    fun isReportEnabled(): Boolean = reportBucket < reportPercent

    /**
     * Alias of isReportEnabled(); it returns a flag, not parameters.
     */
    @JvmStatic
    fun getEventParams(): Boolean = isReportEnabled()

    /**
     * Alias of isReportEnabled().
     */
    @JvmStatic
    fun reportConfig(): Boolean = isReportEnabled()

    /**
     * Alias of isReportEnabled().
     */
    @JvmStatic
    fun getReportContext(): Boolean = isReportEnabled()

    // Other screens

    @JvmStatic
    var isFirstCreateRoom: Boolean
        get() = prefs().getBoolean("first_create_room", true)
        set(value) {
            editor().putBoolean("first_create_room", value).apply()
        }

    @JvmStatic
    var addFileCount: Int
        get() = prefs().getInt("add_file_count", 0)
        set(value) {
            editor().putInt("add_file_count", value).apply()
        }

    @JvmStatic
    fun setShowFixRedDot(show: Boolean) {
        editor().putBoolean("show_fix_red_dot", show).apply()
    }

    @JvmStatic
    var lastScoreDialogTime: Long
        get() = prefs().getLong("last_score_dialog_time", 0L)
        set(value) {
            editor().putLong("last_score_dialog_time", value).apply()
        }

    /** 0 never shown, 2 shown and dismissed, 3 rated. */
    @JvmStatic
    fun scoreDialogStatus(): Int = prefs().getInt("score_dialog_status", 0)

    /**
     * Alias of scoreDialogStatus().
     */
    @JvmStatic
    fun rateStatus(): Int = scoreDialogStatus()
}
