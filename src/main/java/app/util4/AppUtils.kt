/*
 * Static helpers exposed to Java through the companion. They cover linear-light color blending
 * (srgbToLinear and linearToSrgb feed lerpColor), Job checks on a CoroutineContext, preference
 * reads for video filtering, and cache file locations for the play style images. The rest are thin
 * wrappers that forward to other modules. The companion keeps no state of its own. The play style
 * getters create their cache folder on demand at each call.
 */
package app.util4

import android.content.Context
import android.graphics.Bitmap
import app.ads.CommonUtils
import app.compose.dpIntToPx
import app.compose.encodeUriOrNone
import app.compose.formatSizeMb
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.compose.isIndiaLocale
import app.intent2.formatTimeAuto
import app.music.ui.UIAudioInfo
import app.render.isNetworkAvailable
import app.util.AnalyticsEvents
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.TextUtils
import android.util.Log
import app.context.AppContext
import app.ignorepath.AppPreferences
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

open class AppUtils {
    companion object {
        @JvmStatic
        fun clampAndStore(value: Float, values: FloatArray, index: Int): Int {
            var clampedValue = if (value < 0.0f) 0.0f else value
            if (clampedValue > 1.0f) {
                clampedValue = 1.0f
            }
            // Values noticeably outside [0, 1] are marked as invalid.
            if (abs(clampedValue - value) > 1.05E-6f) {
                clampedValue = Float.NaN
            }
            values[index] = clampedValue
            return if (clampedValue.isNaN()) 0 else 1
        }

        @JvmStatic
        fun linearToSrgb(v: Float): Float {
            return if (v <= 0.0031308f) {
                v * 12.92f
            } else {
                (1.0549999475479126 * v.toDouble().pow(0.4166666567325592) - 0.054999999701976776).toFloat()
            }
        }

        @JvmStatic
        fun srgbToLinear(v: Float): Float {
            return if (v <= 0.04045f) {
                v / 12.92f
            } else {
                ((v + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        @JvmStatic
        fun appContext(): Context {
            return AppContext.getAppContext()
        }

        @JvmStatic
        fun logError(message: String?, exception: Exception?) {
            Log.e("OMIDLIB", message, exception)
        }

        @JvmStatic
        fun minRatio(srcSize: Long, destSize: Long): Float {
            val startRatio = Float.fromBits((destSize and 0xFFFFFFFFL).toInt()) / Float.fromBits((srcSize and 0xFFFFFFFFL).toInt())
            val endRatio = Float.fromBits((destSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt())
            return minOf(startRatio, endRatio)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun StringBuilder.appendTo(value: Any?, transform: ((Any?) -> CharSequence)?) {
            val element = if (transform != null) {
                transform(value)
            } else {
                if (value != null && value !is CharSequence) {
                    if (value is Char) {
                        append(value)
                        return
                    } else {
                        append(value.toString())
                        return
                    }
                }
                value as CharSequence?
            }
            append(element)
        }

        @JvmStatic
        fun CoroutineContext.cancelJob(cause: CancellationException?) {
            this[Job]?.cancel(cause)
        }

        @JvmStatic
        suspend fun Job.awaitJob() {
            cancel(null)
            join()
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun CoroutineContext.ensureJobActive() {
            val job = this[Job]
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
        }

        @JvmStatic
        fun intEquals(value1: Int, value2: Int): Boolean {
            return value1 == value2
        }

        /** Blends two ARGB colors; the color channels are blended in linear light. */
        @JvmStatic
        fun lerpColor(fraction: Float, colorArgb1: Int, colorArgb2: Int): Int {
            // Equal colors skip the conversions, and their result is exact.
            if (colorArgb1 == colorArgb2) return colorArgb1
            val alpha1 = (colorArgb1 shr 24 and 255) / 255.0f
            val red1 = srgbToLinear((colorArgb1 shr 16 and 255) / 255.0f)
            val green1 = srgbToLinear((colorArgb1 shr 8 and 255) / 255.0f)
            val blue1 = srgbToLinear((colorArgb1 and 255) / 255.0f)
            val red2 = srgbToLinear((colorArgb2 shr 16 and 255) / 255.0f)
            val green2 = srgbToLinear((colorArgb2 shr 8 and 255) / 255.0f)
            val blue2 = srgbToLinear((colorArgb2 and 255) / 255.0f)
            // Alpha is blended directly on its 0..1 scale, while color channels go through linear
            // light. For example, halfway between black and white gives linear 0.5, which encodes
            // to about 0.735, or about 188 per channel.
            val alpha = ((colorArgb2 shr 24 and 255) / 255.0f - alpha1) * fraction + alpha1
            val red = (red2 - red1) * fraction + red1
            val green = (green2 - green1) * fraction + green1
            val blue = (blue2 - blue1) * fraction + blue1
            return (Math.round(alpha * 255.0f) shl 24) or
                (Math.round(linearToSrgb(red) * 255.0f) shl 16) or
                (Math.round(linearToSrgb(green) * 255.0f) shl 8) or
                Math.round(linearToSrgb(blue) * 255.0f)
        }

        @JvmStatic
        fun CoroutineContext.requireJob(): Job {
            // Unlike isJobActive, a context without a Job here is an error, and the message
            // includes the context.
            return this[Job] ?: throw IllegalStateException("Current context doesn't contain Job in it: $this")
        }

        @JvmStatic
        fun getIgnoreVideoDuration(): Long {
            // Reads the stored preference, falling back to AppPreferences.ignoreDurationDefault
            // when it is unset.
            return AppPreferences.prefs().getLong("key_ignore_duration_video", AppPreferences.ignoreDurationDefault)
        }

        @JvmStatic
        fun defaultIndices(): List<Int> {
            return listOf(0, 2)
        }

        @JvmStatic
        fun isJobActive(context: CoroutineContext): Boolean {
            return context[Job]?.isActive ?: true
        }

        @JvmStatic
        fun isOpenDurationVideo(): Boolean {
            return AppPreferences.prefs().getBoolean("key_is_open_duration_video", AppPreferences.openDurationVideoDefault)
        }

        @JvmStatic
        fun getPlayStyleBgFile(): File {
            val cacheDir = AppContext.getAppContext().getCacheDir()
            val playStyleDir = File(cacheDir, "play_style")
            if (!playStyleDir.exists()) {
                playStyleDir.mkdirs()
            }
            return File(playStyleDir, "play_style_bg.webp")
        }

        @JvmStatic
        fun getPlayStyleContentFile(): File {
            val cacheDir = AppContext.getAppContext().getCacheDir()
            val playStyleDir = File(cacheDir, "play_style")
            if (!playStyleDir.exists()) {
                playStyleDir.mkdirs()
            }
            return File(playStyleDir, "play_style_content.webp")
        }

        /**
         * Each read calls the getter function again, so the folder check repeats on every access.
         * Java sees this as playStyleBgFile().
         */
        val playStyleBgFile: File
            @JvmName("playStyleBgFile") get() = getPlayStyleBgFile()

        val playStyleContentFile: File
            @JvmName("playStyleContentFile") get() = getPlayStyleContentFile()

        /**
         * Java sees this property as applicationContext(), separate from the appContext()
         * function.
         */
        val appContext: Context
            @JvmName("applicationContext") get() = AppContext.getAppContext()

        @JvmStatic
        fun getString(resId: Int, vararg args: Any): String {
            val context = AppContext.getAppContext()
            return if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
        }

        /** Runs the block on the main thread and returns its result. */
        suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

        /**
         * Same as withMain.
         */
        suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

        /**
         * Same as withMain.
         */
        suspend fun <T> runOnUi(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

        /** Runs the block off the main thread, on the IO dispatcher. */
        suspend fun <T> runSuspending(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

        @JvmStatic
        fun log(tag: String, message: String?) {
            // A null message is logged as the text "null".
            Log.d(tag, message.toString())
        }

        @JvmStatic
        fun logDebug(tag: String, message: String?) {
            Log.d(tag, message.toString())
        }

        @JvmStatic
        fun logError(tag: String, message: String?) {
            Log.e(tag, message.toString())
        }

        @JvmStatic
        fun logEvent(eventName: String) = AnalyticsEvents.logEvent(eventName)

        @JvmStatic
        fun toast(message: String) = app.util.toast(message)

        @JvmStatic
        fun dpToPx(dp: Int): Int = dpIntToPx(dp)

        @JvmStatic
        fun toPx(dp: Int): Int = dpIntToPx(dp)

        @JvmStatic
        fun dp(dp: Int): Int = dpIntToPx(dp)

        /** mm:ss below an hour, HH:mm:ss from an hour on. */
        @JvmStatic
        fun formatTime(millis: Long): String = millis.formatTimeAuto()

        @JvmStatic
        fun formatSize(size: Long): String = formatSizeMb(size)

        /** Encodes one route segment; an empty string becomes "none", as routes need a segment. */
        @JvmStatic
        fun encode(text: String): String = text.encodeUriOrNone()

        @JvmStatic
        fun generateId(): String = AppPreferences.generateId()

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean = context.isNetworkAvailable()

        @JvmStatic
        fun isQuickNetwork(context: Context): Boolean = app.render.isQuickNetwork(context)

        @JvmStatic
        fun getNetworkType(context: Context): String = app.render.getNetworkType(context)

        @JvmStatic
        fun createUploadPath(suffixHint: String): String = app.render.createUploadPath(suffixHint)

        @JvmStatic
        fun readApkChannel(apkFile: File): String? = app.render.readChannelFromApk(apkFile)

        @JvmStatic
        fun toAudioItem(info: AudioInfo): UIAudioInfo = app.render.toAudioItem(info)

        /** Icons and styles have an "_in" variant for India. */
        @JvmStatic
        fun useInVariant(): Boolean = isIndiaLocale()

        @JvmStatic
        fun getMinVideoDuration(): Long = AppPreferences.getVideoIgnoreDuration()

        /**
         * Inverse of the open-duration flag: when that filter is off, every video is shown.
         */
        @JvmStatic
        fun isShowAllVideos(): Boolean = !AppPreferences.isOpenDurationVideo

        /** No size limit: videos of any size are listed. */
        @JvmStatic
        fun getMinVideoSize(): Long = 0L

        @JvmStatic
        @JvmOverloads
        fun saveBitmap(
            file: File,
            bitmap: Bitmap,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
            quality: Int = 100
        ): Boolean = CommonUtils.saveBitmap(file, bitmap, format, quality)

        @JvmStatic
        fun getCover(info: AudioInfo): String = info.getDisplayPath()

        @JvmStatic
        fun formatTitle(info: AudioInfo): String = info.getDisplayTitle()

        @JvmStatic
        fun formatDesc(info: AudioInfo): String = info.getAlbumOrDefault()

        @JvmStatic
        fun getSearchTitle(info: AudioInfo, default: String): String = info.getDisplayTitle(default)

        @JvmStatic
        fun getSearchArtist(info: AudioInfo, default: String): String = info.getAlbumOrDefault(default)

        /**
         * Returns the playlist's cover field as it is, with no fallback.
         */
        @JvmStatic
        fun coverUrl(playlist: Playlist): String = playlist.cover
    }
}
