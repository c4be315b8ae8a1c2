package app.network

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdapterFactory
import app.clock.MicrosClock
import app.context.AppContext
import app.log.LogSink
import app.media.HeaderContent
import app.media.MediaLoader
import app.provider.MediaProvider
import app.sdkinit.BooleanSink
import app.sdkinit.SdkInitListener
import app.storage2.MediaType
import app.util.SettingsStore
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

class MediaUtils : UrlListener, MicrosClock, AdapterFactory, LogSink {

    constructor()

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
        /**
         * Both shared instances use the no-argument constructor, which never initializes the
         * Mintegral SDK. Only MediaUtils(context) does.
         */
        @JvmField
        val INSTANCE: MediaUtils = MediaUtils()
        @JvmField
        var provider: MediaProvider? = null
        @JvmField
        var listener: HeaderContent? = null
        @JvmField
        var loader: MediaLoader? = null
        @JvmField
        val ALTERNATE_INSTANCE: MediaUtils = MediaUtils()

        @JvmStatic
        fun parseIsoDuration(text: String): Long {
        val len = text.length
        require(len != 0) { "The string is empty" }
        fun fail(): Nothing = throw IllegalArgumentException()

        val symbolLen = when (text[0]) {
            '+', '-' -> 1
            else -> 0
        }
        // A leading sign applies to the whole result, separately from any sign inside a component.
        val negative = symbolLen > 0 && text.startsWith('-')
        require(len != symbolLen) { "No components" }
        // After the optional sign, "P" is required, and text ending right after "P" or "T" throws.
        if (text[symbolLen] != 'P') fail()
        var index = symbolLen + 1
        require(index != len) { fail() }

        var microsSum64 = 0L
        var prevUnit: DurationUnit? = null
        var isTimeComponent = false

        while (index < len) {
            if (text[index] == 'T') {
                if (isTimeComponent) fail()
                index += 1
                require(index != len) { fail() }
                isTimeComponent = true
                continue
            }
            var i0 = index
            // The scan also takes signs and dots, so components like "PT-5S" or "PT1.5S" are
            // collected here and checked when parsed as numbers.
            while (i0 < text.length && (text[i0] in '0'..'9' || text[i0] in "+-.")) {
                i0 += 1
            }
            val number = text.substring(index, i0)
            require(number.isNotEmpty()) { fail() }
            index += number.length
            require(index in text.indices) { "Missing unit for value $number" }

            val unitChar = text[index++]
            val curUnit: DurationUnit
            if (!isTimeComponent) {
                // Only days are accepted before "T", so years, months and weeks throw.
                if (unitChar != 'D') {
                    throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                }
                curUnit = DurationUnit.DAYS
            } else {
                curUnit = when (unitChar) {
                    'H' -> DurationUnit.HOURS
                    'M' -> DurationUnit.MINUTES
                    'S' -> DurationUnit.SECONDS
                    else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                }
            }
            // DurationUnit values run from NANOSECONDS up to DAYS, so each component must use a
            // strictly smaller unit than the one before. "PT1M1H" and a repeated "PT1H1H" both
            // throw.
            if (prevUnit != null && prevUnit!!.compareTo(curUnit) <= 0) {
                throw IllegalArgumentException("Unexpected order of duration components")
            }
            prevUnit = curUnit
            val dotIndex = number.indexOf('.')
            // Fractional seconds: whole part parsed as a long, fraction as a double
            if (curUnit == DurationUnit.SECONDS && dotIndex > 0) {
                val intPartString = number.substring(range = 0 until dotIndex)
                microsSum64 =
                    kotlin.time.Duration.f(microsSum64, actualDurationOfLong(intPartString.toLongSafe, curUnit))
                // The fraction keeps its dot, so "1.25" gives ".25", which parses as 0.25 seconds.
                val fractionalPartString = number.substring(dotIndex)
                microsSum64 =
                    kotlin.time.Duration.f(microsSum64, actualDurationOfDouble(fractionalPartString.toDouble(), curUnit))
            } else {
                microsSum64 = kotlin.time.Duration.f(microsSum64, actualDurationOfLong(number.toLongSafe, curUnit))
            }
        }
        // Negates the value part and keeps the low unit bit
        return if (negative) (-(microsSum64 shr 1) shl 1) + (microsSum64.toInt() and 1) else microsSum64
    }

        @JvmStatic
        val String.toLongSafe: Long
            get() {
                val firstChar = if (length > 0 && this[0] in "+-") 1 else 0
                // Up to 16 digits always fits in a Long. Longer all-digit text is clamped to
                // Long.MIN_VALUE or Long.MAX_VALUE instead of throwing, so "12345678901234567"
                // becomes Long.MAX_VALUE.
                if ((length - firstChar) > 16) {
                    val hasOnlyDigits =
                        (firstChar..lastIndex).all { this[it] in '0'..'9' }
                    if (hasOnlyDigits) {
                        return if (startsWith('-')) Long.MIN_VALUE else Long.MAX_VALUE
                    }
                }
                return if (startsWith('+')) substring(1).toLong() else toLong()
            }

        @JvmStatic
        fun durationFromMicrosRaw(micros: Long): Long =
            if (micros in -4611686018426L..4611686018426L)
                (micros * 1_000_000L).packNanos()
            else
                micros.coerceIn(-4611686018427387903L, 4611686018427387903L).packSmall()

        @JvmStatic
        fun actualDurationOfLong(value: Long, value1: DurationUnit): Long {
            val valueInNanos = DurationUnit.NANOSECONDS
            val final = g4.b_2.e(4611686018426999999L, valueInNanos, value1)
            return if (value in -final..final) g4.b_2.e(value, value1, valueInNanos).packNanos()
            else {
                // TimeUnit.convert saturates at the Long bounds on overflow, and the clamp then
                // keeps the packed value from overflowing.
                val valueInMillis = DurationUnit.MILLISECONDS.toTimeUnit().convert(value, value1.toTimeUnit())
                valueInMillis.coerceIn(-4611686018427387903L, 4611686018427387903L).packSmall()
            }
        }

        @JvmStatic
        fun actualDurationOfDouble(value: Double, value1: DurationUnit): Long {
            val nanosDuration = g4.b_2.d(value, value1, DurationUnit.NANOSECONDS)
            require(!nanosDuration.isNaN()) { "Duration value cannot be NaN." }
            val nanos = nanosDuration.roundToLong()
            return if (nanos in -4611686018426999999L..4611686018426999999L) {
                nanos.packNanos()
            } else {
                durationFromMicrosRaw(g4.b_2.d(value, value1, DurationUnit.MILLISECONDS).roundToLong())
            }
        }

        @JvmStatic
        fun actualDurationOfInt(value: Int, value1: DurationUnit): Long {
            // Units up to SECONDS never leave the nanosecond range: Int.MAX_VALUE seconds is about
            // 2.1e18 ns, below 4.6e18.
            return if (value1.compareTo(DurationUnit.SECONDS) <= 0) {
                g4.b_2.e(value.toLong(), value1, DurationUnit.NANOSECONDS).packNanos()
            } else {
                actualDurationOfLong(value.toLong(), value1)
            }
        }


        @JvmStatic
        fun getMediaContentUri(type: MediaType): Uri {
            // MediaStore.Downloads exists only from API 29 (Q), so DOCS cannot be served on older
            // releases.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                when (type) {
                    MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    MediaType.MUSIC -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    MediaType.DOCS -> throw IllegalArgumentException("MediaStore.Downloads can't use before API level 29")

                }
            } else {
                when (type) {
                    MediaType.VIDEO -> MediaStore.Video.Media.getContentUri("external_primary")
                    MediaType.MUSIC -> MediaStore.Audio.Media.getContentUri("external_primary")
                    MediaType.IMAGE -> MediaStore.Images.Media.getContentUri("external_primary")
                    MediaType.DOCS -> MediaStore.Downloads.getContentUri("external_primary")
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
            // The reader is not closed here. An empty reader returns "".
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
                        // The volume name must appear as a whole path segment between separators.
                        // The first match wins, and with no match the primary volume URI is used.
                        if (path.contains("${File.separator}$name${File.separator}")) {
                            volumeName = name
                            break
                        }
                    }
                    volumeName?.let {
                        when (mediaType) {
                            MediaType.VIDEO -> MediaStore.Video.Media.getContentUri(it)
                            MediaType.MUSIC -> MediaStore.Audio.Media.getContentUri(it)
                            MediaType.IMAGE -> MediaStore.Images.Media.getContentUri(it)
                            MediaType.DOCS -> MediaStore.Downloads.getContentUri(it)
                        }
                    } ?: getMediaContentUri(mediaType)
                } else getMediaContentUri(mediaType)
            return uri
        }

        // Millisecond raw value: shifted left with the low bit set
        @JvmStatic
        fun Long.packSmall(): Long {
            // Example: 3 packs to 7.
            return (this shl 1) + 1L
        }

        // Nanosecond raw value: shifted left with the low bit clear
        @JvmStatic
        fun Long.packNanos(): Long {
            // Example: 3 packs to 6.
            return this shl 1
        }


    }

    override fun create(className: String?, adType: String?): AdLoader? {
        return if (className == "mintegral") {
            // A null or empty adType, an unknown type or any other className gives null. "native"
            // and "native_banner" share one loader class.
            if (TextUtils.isEmpty(adType)) null else when(adType) {
                "banner" -> ad.banner.MintegralBannerAdProvider()
                "native" -> ad.mintegral.MintegralAdLoader()
                "reward" -> ads.mintegral2.MbRewardAdapter()
                "interstitial" -> ads.mintegral.MintegralInterstitialLoader()
                "native_banner" -> ad.mintegral.MintegralAdLoader()
                else -> null
            }
        } else null
    }

    override fun log(message: String?) {
        return if (SettingsStore.firebaseLogSwitch) {
            app.compose.logDebug(message = message, tag = "load_library")
        } else {
            app.compose.logInfoIfEnabled(message = message, tag = "load_library")
        }
    }

    override fun onRequest(url: HttpUrl) {

    }

    override fun onResponse(
        url: HttpUrl,
        responses: List<*>?
    ) {
    }

    override fun currentMicros(): Long {
        // Derived from the millisecond clock, so values always step by 1000 microseconds.
        return (System.currentTimeMillis() * 1000L)
    }

}
