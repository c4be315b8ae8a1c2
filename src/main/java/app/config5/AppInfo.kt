package app.config5

import activation.AttributionStore
import android.content.pm.PackageManager
import android.text.TextUtils
import app.compose.daysSince
import app.context.AppContext
import app.device.SettingsParams
import app.theme2.LocaleUtils
import app.util.SettingsStore
import app.util.SystemUtils
import java.util.HashMap
import java.util.Locale

object AppInfo : SettingsParams() {
    private val language by lazy {
        AttributionStore.spGaid
    }

    private val country by lazy {
        AttributionStore.spAid
    }

    @get:JvmName("channelValue")
    val channel by lazy {
        AttributionStore.countryCode
    }

    private val defaultChannels by lazy {
        AttributionStore.sidBucket
    }

    private val defaultChannelNames = lazy {
        listOf("google-play", "UNKNOWN", "DEFAULT", "share2")
    }

    /** The channel names that count as no channel (BlockConfig's default block list). */
    val defaultChannelNamesLazy: Lazy<List<String>> get() = defaultChannelNames

    /**
     * The id is two hex digits taken from the start of the hash, then the country value itself.
     * For "ab", the hash is 97, then 98 + 1 + 31 * 97 = 3106 = 0xc22, which gives "c2ab".
     */
    @get:JvmName("deviceIdValue")
    val deviceId by lazy {
        // Two hex digits of a position-weighted hash, prefixed to the id
        val hash = country.toCharArray().foldIndexed(0L) { index, acc, char ->
            char.code + index + 31 * acc
        }
        var hashHex = String.format(Locale.US, "%02x", hash)
        // These are the leading, not the trailing, hex digits. A hash that overflows to a negative
        // value prints as sixteen two's-complement digits.
        hashHex = hashHex.substring(0, 2)
        hashHex + country
    }

    @get:JvmName("densityValue")
    val density by lazy { SystemUtils.getMemoryGb() }

    /**
     * This is filled once, when the object is first used. If the package lookup fails, it reports
     * 0.
     */
    private val devInfo = HashMap<String, String>().apply {
        val firstInstallTime = try {
            AppContext.appContext.packageManager
                .getPackageInfo(AppContext.appContext.packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
        put("dev_first_install_time", "$firstInstallTime")
    }

    fun getChannelName(): String {
        // A non-empty debug override takes priority over the attribution value.
        if (SettingsStore.debugChannel.isNotEmpty()) {
            return SettingsStore.debugChannel
        }
        return AttributionStore.spChannel
    }

    fun getChannel(): String {
        val debugCountry = SettingsStore.debugCountry
        if (!TextUtils.isEmpty(debugCountry)) {
            return debugCountry
        }
        return channel
    }

    /**
     * Sources are tried in order, and a source is used only if its value is positive. After the
     * last source, the current time is used, so the non-debug path never returns 0 or less.
     */
    fun getFirstInstallTime(): Long {
        // In debug API mode, the stored setting is returned as is, even if it is 0 or less.
        val firstInstallTime = if (SettingsStore.debugApi) {
            SettingsStore.appInstallTime
        } else {
            var result = AttributionStore.spFirstInstallTime
            if (result <= 0) {
                result = SettingsStore.appInstallTime
            }
            if (result <= 0) {
                result = runCatching {
                    AppContext.appContext.packageManager
                        .getPackageInfo(AppContext.appContext.packageName, 0).firstInstallTime
                }.getOrNull() ?: System.currentTimeMillis()
            }
            result
        }
        return firstInstallTime
    }

    /**
     * Channels whose ad revenue is not sent to Facebook and Kochava; the code names none, so every
     * channel reports.
     */
    val excludedChannels: Set<String> = emptySet()

    fun getDeviceId(): String = deviceId

    fun getDensity(): Float = density

    /**
     * A user counts as new for less than one day after getFirstInstallTime.
     */
    fun isNewUser(): Boolean = getFirstInstallTime().daysSince() < 1

    fun getReferrer(): String {
        return SettingsStore.debugSubChannel.ifEmpty { AttributionStore.spSubChannel }
    }

    override fun getStyle(): String = ""

    override fun getLanguage2(): String = LocaleUtils.resolveLocale(SettingsStore.getLanguageType()).language.orEmpty()

    override fun getRegion(): String = LocaleUtils.resolveLocale(SettingsStore.getLanguageType()).country.orEmpty()

    override fun getParams(): HashMap<String, String> = devInfo

    /** The first install time (ms) as the exit-ad job reads it. */
    val installTime: Long
        get() = getFirstInstallTime()

    /** The user's country as the API and ad rules read it (the "channel" value: IN, US, …). */
    fun getCountryCode(): String = getChannel()

    /** The install's attributed media source (Google_Ads, Facebook_Ads, …, or "(not set)"). */
    fun getMediaSource(): String = getChannelName()
}
