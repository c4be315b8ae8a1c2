/*
 * Standalone helpers for the music player. They cover display fallbacks for audio names and
 * conversions between AudioInfo and MusicPlayInfo. There are also file URIs, recursive deletion,
 * path collection and an HTTP download written through a cache temp file. The rest handle resource
 * lookup by name, duration and date formatting, and two fixed sets of integer ids. The only cached
 * value is the lazily resolved unknown title. Several functions come in both receiver and plain
 * forms, and @JvmName gives each form its own JVM name.
 */
@file:JvmName("MusicUtilsKt")

package app.intent2

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.core.content.FileProvider
import app.ads.stringResourceWithArgs
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.compose.unknownValues
import app.context.AppContext
import app.dallezo.AppPrefs
import app.dallezo.MediaFileFilter
import app.music.ui.PlaylistType
import app.network2.ApiClients
import app.network2.ProgressInterceptor
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import androidx.compose.ui.layout.boundsInWindow
import media.NamedValue
import media.SortField
import okhttp3.Request
import okio.buffer
import okio.sink
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Resolved on first use, so the text comes from the locale active at that moment and is kept
 * afterward.
 */
internal val unknownTitle = lazy {
    getLocalizedString(R.string.str_unknown)
}

/**
 * The order is user album, then fixed album, then album unless it is empty or listed in
 * unknownValues, then the unknown text. For example, userAlbum "" and fixAlbum "Live" give "Live".
 */
fun AudioInfo.resolveTitle(): String {
    val title = userAlbum?.takeUnless { it.isEmpty() }
        ?: fixAlbum?.takeUnless { it.isEmpty() }
        ?: album.takeIf { !it.isEmptyOrIgnoredName() }?.toString()
    return title ?: unknownTitle.value
}

internal fun String?.orNoneIfBlank(): String {
    // The trim is used only for the check, so "  Rock " is returned untrimmed, while "   ", null
    // or an unknownValues entry gives "none".
    return if (this?.trim().isEmptyOrIgnoredName() || this == null) "none" else this
}

internal fun File.getFileUri(): Uri {
    // From API 24 a content URI is built through FileProvider under the app's authority; older
    // versions get a plain file URI.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(
            AppContext.appContext,
            StoragePaths.fileProviderAuthority,
            this
        )
    } else {
        Uri.fromFile(this)
    }
}

internal fun File.deleteRecursively() {
    runCatching {
        // Children are removed before their directory so it is empty when deleted; the results of
        // delete() are not checked.
        if (exists()) {
            if (isDirectory) {
                listFiles()?.forEach { it.deleteRecursively() }
                delete()
            } else {
                delete()
            }
        }
    }
}

internal fun String.isEmptyWithLog(resId: Int): Boolean {
    // The toast shows only for an empty string, and the result is the emptiness check itself.
    if (isEmpty()) {
        getLocalizedString(resId).toast(true)
    }
    return isEmpty()
}

/**
 * 下载到目标文件（目标已存在且非空时直接视为成功），先写入缓存临时文件再复制
 */
fun String.downloadFile(file: File, onProgress: ((Long, Long) -> Unit)?): Boolean {
    // An existing non-empty target counts as success without any request. Any exception is logged
    // and returns false, as does an error status or a null body.
    var success = false
    runCatching {
        if (file.exists() && file.length() > 0L) {
            success = true
        } else {
            val tempDir = File(AppContext.appContext.cacheDir, "temp")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            // The body goes first to cacheDir/temp under a millisecond-stamp name, and the target
            // is overwritten only after the whole body is written, so a transfer that throws
            // leaves the target unchanged.
            val tempFile = File(tempDir, System.currentTimeMillis().toString())
            // A client with the progress interceptor is derived from the shared one only when a
            // callback is given.
            val client = if (onProgress == null) {
                ApiClients.client()
            } else {
                ApiClients.client().newBuilder()
                    .addInterceptor(ProgressInterceptor(onProgress))
                    .build()
            }
            val request = Request.Builder().url(this).build()
            client.newCall(request).execute().use { response ->
                val body = response.body
                // A non-success status writes nothing and leaves success false.
                if (response.isSuccessful && body != null) {
                    tempFile.sink().use { fileSink ->
                        fileSink.buffer().use { it.writeAll(body.source()) }
                    }
                    tempFile.copyTo(file, true)
                    tempFile.delete()
                    success = true
                }
            }
        }
    }.exceptionOrNull()?.let {
        logInfoIfEnabled(it.message.toString(), "downloadFile")
    }
    return success
}

/** downloadFile under the name its callers use: url.downloadToFile(file, onProgress). */
@JvmName("downloadUrlToFile")
fun String.downloadToFile(file: File, onProgress: ((Long, Long) -> Unit)?): Boolean = downloadFile(file, onProgress)

/**
 * Plain-function form taking the URL as an argument.
 */
fun downloadToFile(url: String, file: File, onProgress: ((Long, Long) -> Unit)?): Boolean =
    url.downloadFile(file, onProgress)

/**
 * Only id, the user-facing fields, path, status and md5 are copied; no duration is passed.
 */
internal fun MusicPlayInfo.toAudioInfo() = AudioInfo(id).also {
    it.userSongName = title
    it.userArtist = artist
    it.userAlbum = album
    it.userSongCover = cover
    it.path = path
    it.dorreRixStatus = dorreRixStatus
    it.md5 = md5
}

/**
 * album is filled through resolveTitle's fallback chain, artist from getAlbumOrDefault(), and a
 * null path becomes "".
 */
internal fun AudioInfo.toMusicPlayInfo() = MusicPlayInfo(
    id = audioId, duration = durationTime, album = resolveTitle(),
    artist = getAlbumOrDefault(),
    path = path.orEmpty(),
    title = getDisplayTitle(),
    cover = getDisplayPath(),
    dorreRixStatus = dorreRixStatus,
    md5 = md5
)

/**
 * 根据资源名和资源类型查找资源 ID
 */
@SuppressLint("DiscouragedApi")
internal fun String.getResourceIdByName(resourceType: String): Int {
    // getIdentifier returns 0 when nothing matches the name and type in the app package.
    return AppContext.appContext.resources.getIdentifier(
        this,
        resourceType,
        AppContext.appContext.packageName
    )
}

/**
 * 按名称查找 string 资源 ID
 */
internal fun getStringResId(name: String): Int {
    // Returns 0 for an unknown string name.
    return name.getResourceIdByName("string")
}


/**
 * Exact, case-sensitive match, so "custom" is false.
 */
fun String.isCustomName() = this == "Custom"


@Composable
internal fun songCountText(count: Int): String {
    // Zero or negative counts use the none string, and the count is still passed as a format
    // argument.
    return when {
        count > 1 -> {
            androidx.compose.ui.res.stringResource(R.string.str_music_count_more, count)
        }
        count == 1 -> {
            androidx.compose.ui.res.stringResource(R.string.str_music_count_one, count)
        }
        else -> {
            androidx.compose.ui.res.stringResource(R.string.str_music_count_none, count)
        }
    }
}

/**
 * Any value not listed maps to an empty string.
 */
internal fun SortField.sortKeyLabel(): String {
    return when (this) {
        SortField.CREATE_TIME -> "date"
        SortField.NAME -> "name"
        SortField.LENGTH -> "duration"
        SortField.HISTORY_COUNT -> "playtimes"
        SortField.SINGER -> "singer"
        SortField.ALBUM -> "album"
        SortField.HISTORY_TIME -> "recently"
        else -> ""
    }
}

/**
 * Ids that are in neither list are the ones isTailId accepts.
 */
internal val firstGroupIds = listOf(0, 5)
internal val secondGroupIds = listOf(4, 2, 1, 12)

/**
 * null, "" or any unknownValues entry counts; whitespace is not trimmed here.
 */
internal fun String?.isEmptyOrIgnoredName() = isNullOrEmpty() || unknownValues.contains(this)

internal fun LayoutCoordinates.isNearlyFull(): Boolean {
    // boundsInWindow is clipped by the window and its parents. With threshold 1.0 the whole
    // measured height must be visible, so a 200 px node showing 150 px gives false.
    val boundingBox = boundsInWindow()
    val boxHeight = boundingBox.bottom - boundingBox.top

    val packedSizeHeight = this.size.height

    val threshold = 1.0f

    return boxHeight >= packedSizeHeight * threshold
}

/**
 * Uses the device's default time zone and locale.
 */
@SuppressLint("SimpleDateFormat")
internal fun formatDateTime(time: Long) =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))


/**
 * Only -1 is invalid; other negatives pass.
 */
internal fun isValidIndex(index: Int) = index != -1

/** The receiver form: resId.isValidIndex(). */
@JvmName("isValidIndexOf")
internal fun Int.isValidIndex() = isValidIndex(this)

/** Whether the id names a resource of the app (not 0 or -1, and found). */
fun isValidResourceId(id: Int): Boolean = id != 0 && id != -1 &&
    runCatching { AppContext.getAppContext().resources.getResourceName(id) }.isSuccess

/**
 * Only the exact code "es" matches.
 */
internal fun isSpanishLocale() = AppPrefs.languageType2 == "es"

/**
 * The result takes the divisor's sign. For x = -7, y = 3: trunc -2, mod -1, signs differ, so
 * floorDiv is -3 and the result is -7 + 9 = 2. x or y of 0 returns 0 instead of throwing.
 */
internal fun floorMod(x: Int, y: Int): Int {
    if (x == 0 || y == 0) {
        return 0
    }
    val trunc = x / y
    val mod = x - trunc * y
    var floorDiv = trunc
    if (mod != 0 && (x xor y) < 0) {
        floorDiv = trunc - 1
    }
    return x - floorDiv * y
}

internal fun collectFilePaths(
    file: File,
    filter: MediaFileFilter,
    result: ArrayList<String>,
    isDir: Boolean
) {
    // A directory passed with isDir true has its filtered children walked with isDir false, which
    // adds files and skips subdirectories, so at most two levels are read. A non-directory start
    // is added without the filter, and an unreadable directory adds nothing.
    if (file.isDirectory) {
        file.listFiles(filter)?.forEach {
            if (isDir) {
                collectFilePaths(it, filter, result, false)
            } else {
                if (it.isFile) {
                    result.add(it.absolutePath)
                }
            }
        }
    } else {
        result.add(file.absolutePath)
    }
}

/**
 * For 3,725,000 ms, hours 1, minutes 2 and seconds 5 give "01:02:05" padded and "1:2:05" unpadded.
 */
fun Long.formatDuration(padSeconds: Boolean): String {
    val hours = this / 3_600_000
    val minutes = this % 3_600_000 / 60_000
    val seconds = this % 60_000 / 1000
    return if (padSeconds) {
        val hourText = if (hours >= 10) "$hours:" else if (hours > 0) "0$hours:" else ""
        val minuteText = if (minutes >= 10) "$minutes:" else if (minutes <= 0) "00:" else "0$minutes:"
        val secondText = if (seconds >= 10) "$seconds" else if (seconds > 0) "0$seconds" else "00"
        hourText + minuteText + secondText
    } else {
        "${if (hours > 0) "$hours:" else ""}$minutes:${if (seconds < 10) "0$seconds" else "$seconds"}"
    }
}

@SuppressLint("SimpleDateFormat")
internal fun Long.formatHourMinute() = SimpleDateFormat("HH:mm").format(Date(this))

/** The time of day of the given moment, as "HH:mm". */
@JvmName("formatHourMinuteOf")
fun formatHourMinute(time: Long): String = time.formatHourMinute()

@SuppressLint("SimpleDateFormat")
internal fun Long.formatTimeAuto(): String {
    // Formatting in GMT+0 makes the value read as an elapsed span. For example, 3,599,000 gives
    // "59:59" and 3,600,000 gives "01:00:00".
    val pattern = if (this < 60 * 60 * 1000) {
        "mm:ss"
    } else {
        "HH:mm:ss"
    }
    return SimpleDateFormat(pattern).apply {
        timeZone = TimeZone.getTimeZone("GMT+0")
    }.format(Date(this))
}

/**
 * Zero-padded month and day in the device time zone.
 */
internal fun Long.formatMonthDay() = SimpleDateFormat("MM" + "/" + "dd").format(Date(this))

internal fun isFirstGroupId(groupId: Int) = groupId in firstGroupIds

internal fun isSecondGroupId(groupId: Int) = groupId in secondGroupIds

/** A play state in neither group (idle or playing): paused, ended, failed or selected. */
fun isTailId(groupId: Int) = !isFirstGroupId(groupId) && !isSecondGroupId(groupId)

/** The receiver forms: mode.isSecondGroupId() and mode.isSecondGroupId. */
@JvmName("isSecondGroupIdOf")
internal fun Int.isSecondGroupId() = isSecondGroupId(this)

internal val Int.isSecondGroupId: Boolean
    @JvmName("isSecondGroupIdValue") get() = isSecondGroupId(this)

fun PlaylistType.toPlaylistKey(listId: String): NamedValue {
    // Only ordinals 1, 4 and 5 build a key from their prefix and the listId hash, so "abc" at
    // ordinal 1 gives "folder_96354"; other types get an empty name.
    return when (ordinal) {
        1 -> NamedValue("folder_" + listId.hashCode())
        4 -> NamedValue("album_" + listId.hashCode())
        5 -> NamedValue("artist_" + listId.hashCode())
        else -> NamedValue("")
    }
}

/** Whether the ad placement (or an ad event naming it) is an interstitial. */
fun isInterstitialPlacement(id: String) = id.contains("interstitial")

/** Whether the ad placement is an app-open ad (cold or warm start). */
fun isOpenAdPlacement(id: String) = id.contains("open_ad")

/** Function forms of String?.orNoneIfBlank() and String?.isEmptyOrIgnoredName(). */
@JvmName("orNoneIfBlankOf")
internal fun orNoneIfBlank(s: String?) = s.orNoneIfBlank()

@JvmName("isEmptyOrIgnoredNameOf")
internal fun isEmptyOrIgnoredName(s: String?) = s.isEmptyOrIgnoredName()
