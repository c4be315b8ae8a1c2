@file:JvmName("CommonUtilsKt")

package app.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import app.log.Logger2
import app.util.ActivityTracker
import app.util.SettingsStore
import app.util.StoragePathUtils
import com.obdeza.component.Crypto.CoreCryptor
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

val defaultStringLazy = lazy { getLocalizedString(R.string.default_str) }

val dateTimeFormatLazy = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }

/**
 * Any formatting failure yields an empty string instead of throwing.
 */
fun formatDateTime(timeStamp: Long): String {
    return try {
        dateTimeFormatLazy.value.format(timeStamp)
    } catch (e: Throwable) {
        ""
    }
}

/** The receiver form of formatDateTime: time.formatDateTime(). */
@JvmName("formatDateTimeOf")
fun Long.formatDateTime(): String = formatDateTime(this)

/**
 * Prefers the tracked activity so strings follow its configuration, and falls back to the
 * application context when no activity is tracked or it has been collected.
 */
fun getLocalizedString(id: Int, vararg arg: Any): String = (ActivityTracker.activityRef?.get() ?: AppContext.getAppContext()).run {
    if (arg.isEmpty()) getString(id) else getString(id, *arg)
}

/**
 * An empty string becomes the marker "none", and decodeUriOrEmpty maps that marker back to an
 * empty string.
 */
fun String.encodeUriOrNone(): String {
    return if (isEmpty()) "none" else Uri.encode(this)
}

fun String.decodeUriOrEmpty(): String {
    return if (this == "none") "" else Uri.decode(this)
}

/**
 * 将 Bitmap 以 PNG 格式写入到文件
 *
 * @param file 要写入的文件
 * @param bitmap 要写入的图片
 */
suspend fun saveBitmapAsPng(file: File, bitmap: Bitmap) {
    val format = Bitmap.CompressFormat.PNG
    val quality = 100
    // Runs on the IO dispatcher. runCatching swallows any write failure, so the caller gets no
    // signal.
    withContext(Dispatchers.IO) {
        runCatching {
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        }
    }
}

@get:JvmName("isReadableFileExt")
val String.isReadableFile: Boolean
    get() {
        val file = File(this)
        return file.exists() && file.isFile && file.canRead()
    }

/**
 * Exclude the suffix from file name
 */
fun String?.stripAfterDot(): String {
    // Null input falls back to the localized default string before the suffix is cut.
    var name = this ?: getDefaultString()
    if (name.contains(".")) {
        name = name.substring(0, name.lastIndexOf("."))
    }
    return name
}

fun AudioInfo.hasDisplayName(): Boolean {
    return !clarifySongCover.isNullOrEmpty() ||
            !userSongCover.isNullOrEmpty() ||
            !dorreRixCover.isNullOrEmpty() || hasEmbeddedCover
}

val unknownValues: List<String> = listOf("<unknow>", "<unknown>")

fun String?.isUnknownValue(): Boolean = isNullOrEmpty() || this in unknownValues

fun getDefaultString() = defaultStringLazy.value

fun AudioInfo.getDisplayTitle(
    default: String = getDefaultString(),
    isFix: Boolean = true,
    isUser: Boolean = true,
): String {
    // Precedence is user name, then fixed name, then tag name, then a cleaned file title. isUser
    // and isFix each skip their tier.
    if (isUser && !userSongName.isNullOrEmpty()) return userSongName!!
    if (isFix && !dorreRixName.isNullOrEmpty()) return dorreRixName!!
    if (!songName.isUnknownValue()) return songName!!
    val tempTitle = title ?: default
    // The fallback title is URL-decoded, underscores become spaces, and surrounding whitespace is
    // trimmed.
    val filterTitle = Uri.decode(
        (if (!tempTitle.contains(".")) tempTitle
            else tempTitle.substring(0, tempTitle.lastIndexOf("."))).removeSuffix(
            "muso_cv"
        )
    )
        .replace("_", " ")
        .trim()
    return filterTitle
}

/**
 * 获取专辑名称
 * @param isFix 是否进行纠正
 */
fun AudioInfo.getAlbumOrDefault(
    default: String = getDefaultString(),
    isFix: Boolean = true,
    isUser: Boolean = true,
): String {
    if (isUser && !userArtist.isNullOrEmpty()) return userArtist!!
    if (isFix && !fixArtist.isNullOrEmpty()) return fixArtist!!
    return if (artist.isUnknownValue()) default else artist.toString()
}

fun isIndiaLocale(): Boolean =
    (ActivityTracker.activityRef?.get()?.resources?.configuration?.let {
        // Configuration.locales exists only from API 24 (N). Older releases use the single locale
        // field. With no tracked activity this returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) it.locales[0] else it.locale
    })?.country == "IN"

fun String.parseIntOrDefault(default: Int = 0): Int {
    return try {
        // Empty input, non-digits and values outside the Int range all yield the default.
        Integer.parseInt(this)
    } catch (exception: Throwable) {
        default
    }
}

/**
 * Walks the ContextWrapper chain to the first Activity. Returns null for the application context
 * or any chain without one.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * FLOOR rounding keeps at most two decimals, e.g. 1,572,864 bytes gives "1.5Mb" and 1,048,575
 * gives "0.99Mb".
 */
fun formatSizeMb(size: Long) = DecimalFormat("0.##")
    .apply { roundingMode = RoundingMode.FLOOR }
    .run { "${format(size * 1f / 1024f / 1024f)}Mb" }

fun Context.findFragmentActivity(): FragmentActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Returns the fallback for both null and empty input, and method runs only in those cases.
 */
inline fun ifNullOrEmpty(str: String?, method: () -> String): String {
    str?.let { nonNullStr ->
        if (nonNullStr.isEmpty()) {
            return method()
        }
        return nonNullStr
    }
    return method()
}

fun Int.orDefaultInt(defaultVal: () -> Int): Int {
    // Zero and negative values count as unset.
    return if (this <= 0) defaultVal() else this
}

fun AudioInfo.getDisplayPath(isFix: Boolean = true, isClarify: Boolean = true): String {
    return when {
        (isClarify && !clarifySongCover.isNullOrEmpty()) -> clarifySongCover!!
        // A user cover equal to the audio path itself is skipped, so it falls through to the fixed
        // cover or the path.
        !userSongCover.isNullOrEmpty() && userSongCover != path -> userSongCover!!
        isFix && !dorreRixCover.isNullOrEmpty() -> dorreRixCover!!
        hasEmbeddedCover -> path.toString()
        else -> path ?: ""
    }
}

fun Playlist.normalizeCoverName(): String {
    return cover.replace("customcoverplaylist", "customcover")
}

fun logDebug(msg: Any?, tag: String = "") {
    Logger2.debug(tag, msg.toString())
}

fun logInfoIfEnabled(obj: Any?, tag: String = "") {
    if (SettingsStore.isDebugMode) {
        Log.i(tag, obj.toString())
    }
}

fun logWarning(obj: Any?, tag: String) = Logger2.warn(tag, obj.toString())

/** Like logInfoIfEnabled, at error level: written only in debug mode. */
fun logErrorIfEnabled(obj: Any?, tag: String = "") {
    if (SettingsStore.isDebugMode) {
        Log.e(tag, obj.toString())
    }
}

/** The receiver form of logInfoIfEnabled: "message".logInfoIfEnabled(tag). */
fun String.logInfoIfEnabled(tag: String = "") = logInfoIfEnabled(this as Any?, tag)

/** The receiver form of logDebug: "message".logDebug(tag). */
fun String.logDebug(tag: String = "") = logDebug(this as Any?, tag)

fun log(obj: Any?, tag: String = "") {
    Logger2.log(tag, obj.toString())
}

fun logInfo(obj: Any?, tag: String = "") {
    Logger2.logInfo(tag, obj.toString())
}

/** Like logInfoIfEnabled, at debug level: written only in debug mode. */
fun debugLog(obj: Any?, tag: String = "") {
    if (SettingsStore.isDebugMode) {
        Log.d(tag, obj.toString())
    }
}

/** Function form of String?.normalizePathSeparator(): the folder's name, or the separator. */
@JvmName("normalizePathSeparatorOf")
fun normalizePathSeparator(path: String?): String = path.normalizePathSeparator()

/** A shown title: the title itself, or the "unknown" label when it is null or empty. */
fun unknownTitle(title: String?): String =
    if (title.isNullOrEmpty()) app.intent2.unknownTitle.value else title

/**
 * The storage root, the volume id, null and empty all collapse to a single separator.
 */
fun String?.normalizePathSeparator() = if (this in listOf(
        StoragePathUtils.externalRootPath,
        StoragePathUtils.storageVolumeId
    ) || isNullOrEmpty()
) File.separatorChar.toString()
else this.substringAfterLast(File.separatorChar, this)

fun String.decryptString(): String {
    // Where the native cryptor (libcomponent) can't load, the text stays as it is, undecoded.
    return runCatching { CoreCryptor.decrypt(this) }.getOrDefault(this)
}

fun dpToPx(dp: Float): Int {
    // 0.5f is added before rounding, e.g. 10dp at density 2.625 gives 26.25 + 0.5, which rounds to
    // 27.
    return (dp * Resources.getSystem().displayMetrics.density + 0.5f).roundToInt()
}

fun dpIntToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density + 0.5f).roundToInt()
}

fun pxToDp(px: Int): Float {
    return px / Resources.getSystem().displayMetrics.density
}

fun pxToDpRounded(px: Float): Int {
    return (px / Resources.getSystem().displayMetrics.density).roundToInt()
}

/**
 * Pick a random value from the range that differs from [previous] (prevents successive repetition)
 */
fun IntRange.sampleUntilChanged(previous: Int): Int {
    // The range must hold a value other than previous or the loop never ends. An empty range
    // throws from random().
    var value: Int
    do {
        value = random()
    } while (value == previous)
    return value
}

suspend fun <T> withMainContext(
    block: suspend CoroutineScope.() -> T,
) = withContext(Dispatchers.Main, block)

suspend fun <T> withIoContext(
    block: suspend CoroutineScope.() -> T,
) = withContext(Dispatchers.IO, block)

/**
 * Counts whole days from the start of the timestamp's local day, so yesterday at 23:59 reads 1 a
 * few minutes after midnight. Future timestamps return -1.
 */
fun daysSince(timeStamp: Long): Int {
    val currentTime = System.currentTimeMillis()
    if (currentTime < timeStamp) return -1
    val calendar = Calendar.getInstance().apply {
        timeInMillis = timeStamp
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val timeDiff = currentTime - calendar.timeInMillis
    return (timeDiff / (1000 * 60 * 60 * 24)).toInt()
}

val compactDateFormatLazy = lazy { SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()) }

/** The string resource with this id, formatted with the given arguments. */
fun Int.getStringRes(vararg args: Any?): String = AppContext.getAppContext().getString(this, *args)

/** Whole days from this moment to now (see daysSince). */
@JvmName("daysSinceOf")
fun Long.daysSince(): Int = daysSince(this)

/** The string in its readable form (function form of String.decryptString()). */
@JvmName("decryptStringOf")
fun decryptString(text: String): String = text.decryptString()

/** The artist shown for a song: the user's, else the fixed one, else the tag's (as getDisplayTitle). */
fun AudioInfo.getDisplayArtist(): String = when {
    !userArtist.isNullOrEmpty() -> userArtist!!
    !fixArtist.isNullOrEmpty() -> fixArtist!!
    else -> artist ?: ""
}

/** The number in the text, or the default when there is none. */
fun toIntOrDefault(default: Int, value: String?): Int = value?.toIntOrNull() ?: default

/** dp to pixels, rounded to whole pixels. */
fun toPxInt(dp: Int): Int = dpIntToPx(dp)

/** dp to pixels, as a float. */
fun intDpToPx(dp: Int): Float = dp * AppContext.getAppContext().resources.displayMetrics.density

/** Function form of String.encodeUriOrNone(). */
@JvmName("encodeUriOrNoneOf")
fun encodeUriOrNone(text: String): String = text.encodeUriOrNone()

/** Function form of String.decodeUriOrEmpty(). */
@JvmName("decodeUriOrEmptyOf")
fun decodeUriOrEmpty(text: String): String = text.decodeUriOrEmpty()

/** Function forms for the callers that import them as plain functions. */
fun parseIntOrDefault(default: Int, value: String?): Int = value?.parseIntOrDefault(default) ?: default

fun isReadableFile(path: String): Boolean = path.isReadableFile

/** Logs the text under the tag in debug mode (logInfoIfEnabled). */
fun String.i(tag: String) = logInfoIfEnabled(this, tag)
