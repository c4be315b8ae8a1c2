/*
 * Hands out Mintegral ad loaders by type name and supplies static helpers for MediaStore URIs,
 * saturating number parsing, packed duration values, reader draining and log routing. Building it
 * with a Context starts the Mintegral SDK, but the no-argument form used by both shared instances
 * does not. getMediaUriForPath falls back to getMediaContentUri when no volume matches, and
 * durationFromMicrosRaw tags its result through packNanos or packSmall. The helpers keep no state
 * between calls.
 */
package app.network

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import app.context.AppContext
import app.sdkinit.BooleanSink
import app.sdkinit.SdkInitListener
import app.storage2.MediaType
import app.util.SettingsStore
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter

class MediaUtils : AdapterFactory {

    constructor()

    /**
     * Each construction with a Context calls init on the SDK, with a listener that reports to
     * BooleanSink.
     */
    constructor(context: Context) {
        MBridgeSDKFactory.getMBridgeSDK().apply {
            init(
                getMBConfigurationMap("YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY"),
                context,
                SdkInitListener(BooleanSink),
            )
        }

    }

    companion object {
        @JvmField
        val INSTANCE: MediaUtils = MediaUtils()
        @JvmField
        val ALTERNATE_INSTANCE: MediaUtils = MediaUtils()

        @JvmStatic
        val String.toLongSafe: Long
            get() {
                // Index where digits begin: 1 past a leading sign, else 0.
                val firstChar = if (length > 0 && this[0] in "+-") 1 else 0
                // More than 16 characters, all digits, saturate instead of parsing, so
                // "12345678901234567" gives Long.MAX_VALUE and "-12345678901234567" gives
                // Long.MIN_VALUE.
                if ((length - firstChar) > 16) {
                    val hasOnlyDigits =
                        (firstChar..lastIndex).all { this[it] in '0'..'9' }
                    if (hasOnlyDigits) {
                        return if (startsWith('-')) Long.MIN_VALUE else Long.MAX_VALUE
                    }
                }
                // Shorter strings, or longer ones holding a non-digit, go to toLong, which throws
                // NumberFormatException on bad digits and on the empty string.
                return if (startsWith('+')) substring(1).toLong() else toLong()
            }

        /**
         * Inside the range micros become nanoseconds with the low bit clear, e.g. 5 gives
         * 5_000_000 and then 10_000_000; outside it the input is clamped and packed with the low
         * bit set.
         */
        @JvmStatic
        fun durationFromMicrosRaw(micros: Long): Long =
            if (micros in -4611686018426L..4611686018426L)
                (micros * 1_000_000L).packNanos()
            else
                micros.coerceIn(-4611686018427387903L, 4611686018427387903L).packSmall()


        @JvmStatic
        fun getMediaContentUri(type: MediaType): Uri {
            // MediaStore.Downloads exists only from API 29 (Q), so DOWNLOADS cannot be served on older
            // releases.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                when (type) {
                    MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    MediaType.DOWNLOADS -> throw IllegalArgumentException("MediaStore.Downloads can't use before API level 29")

                }
            } else {
                when (type) {
                    MediaType.VIDEO -> MediaStore.Video.Media.getContentUri("external_primary")
                    MediaType.AUDIO -> MediaStore.Audio.Media.getContentUri("external_primary")
                    MediaType.IMAGE -> MediaStore.Images.Media.getContentUri("external_primary")
                    MediaType.DOWNLOADS -> MediaStore.Downloads.getContentUri("external_primary")
                }
            }
        }

        @JvmStatic
        fun tileModeName(tileMode: Int) = when (tileMode) {
            0 -> "Clamp"
            1 -> "Repeated"
            2 -> "Mirror"
            3 -> "Decal"
            else -> "Unknown"
        }

        @JvmStatic
        fun BufferedReader.forEachLine(action: (line: String) -> Unit) = use { it.lineSequence().forEach(action) }

        @JvmStatic
        @Throws(IOException::class)
        fun Reader.readAll(): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun getMediaUriForPath(mediaType: MediaType, path: String): Uri {
            val uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val volumeNames = MediaStore.getExternalVolumeNames(AppContext.appContext)
                    var volumeName: String? = null
                    for (name in volumeNames) {
                        // A volume name matches only as a whole path segment, so
                        // "/storage/vol1/a.mp4" matches "vol1" but not "vol"; the comparison is
                        // case-sensitive and the first match wins.
                        if (path.contains("${File.separator}$name${File.separator}")) {
                            volumeName = name
                            break
                        }
                    }
                    volumeName?.let {
                        when (mediaType) {
                            MediaType.VIDEO -> MediaStore.Video.Media.getContentUri(it)
                            MediaType.AUDIO -> MediaStore.Audio.Media.getContentUri(it)
                            MediaType.IMAGE -> MediaStore.Images.Media.getContentUri(it)
                            MediaType.DOWNLOADS -> MediaStore.Downloads.getContentUri(it)
                        }
                    } ?: getMediaContentUri(mediaType)
                } else getMediaContentUri(mediaType)
            return uri
        }

        // Millisecond raw value: shifted left with the low bit set
        @JvmStatic
        fun Long.packSmall(): Long {
            // e.g. 7 becomes 15; the set low bit marks this form.
            return (this shl 1) + 1L
        }

        // Nanosecond raw value: shifted left with the low bit clear
        @JvmStatic
        fun Long.packNanos(): Long {
            // e.g. 7 becomes 14; the clear low bit tells it apart from packSmall results.
            return this shl 1
        }


    }

    override fun create(className: String?, adType: String?): AdLoader? {
        return if (className == "mintegral") {
            // A null or empty adType, an unknown type or any other className gives null. Native
            // formats give none: their loader is not in the project.
            if (TextUtils.isEmpty(adType)) null else when(adType) {
                "banner" -> ad.banner.MintegralBannerAdProvider()
                "reward" -> ads.mintegral2.MbRewardAdapter()
                "interstitial" -> ads.mintegral.MintegralInterstitialLoader()
                else -> null
            }
        } else null
    }

    /**
     * The switch only picks which logging call gets the message under the "load_library" tag; the
     * message may be null either way.
     */
    fun log(message: String?) {
        return if (SettingsStore.firebaseLogSwitch) {
            app.compose.logDebug(message, tag = "load_library")
        } else {
            app.compose.logInfoIfEnabled(message, tag = "load_library")
        }
    }

    fun currentMicros(): Long {
        // Built from milliseconds, so the result always ends in 000.
        return (System.currentTimeMillis() * 1000L)
    }

}
