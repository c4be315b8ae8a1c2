/*
 * Keeps install attribution, channel, ID, version and install-time values in the MMKV store named
 * "activation" through preference delegates, and works out device facts (country, screen size,
 * CPU, memory) lazily on first read. setAttributionData writes the referrer and channel prefs
 * first and then fires onParamsReady and the config's onLoaded callback, so those callbacks can
 * read the new values from the store. The plain properties near the end just forward to the sp*
 * delegates. Each lazy value is computed once per process from ActivationRuntime.appContext and is
 * never refreshed.
 */
package activation

import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import android.view.WindowManager
import androidx.core.os.ConfigurationCompat
import app.activation.BooleanPrefDelegate
import app.activation.KvStoreProvider
import app.activation.StringPrefDelegate
import app.activation.AppVersion.getVersionInfo
import app.activation.LongPrefDelegate
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.ceil

object AttributionStore : KvStoreProvider {
    /**
     * A new MMKV handle is looked up by ID on each call, so every delegate read and write goes to
     * the same named store.
     */
    override fun getKvStore(): MMKV = MMKV.mmkvWithID("activation")

    fun stringPref(key: String, default: String): StringPrefDelegate = StringPrefDelegate(this, key, default)

    /** A stored string that defaults to empty. */
    fun stringDefaultFlow(key: String): StringPrefDelegate = stringPref(key, "")

    /** A stored number (a time or a version code) that defaults to 0. */
    fun stringFlow(key: String): LongPrefDelegate = LongPrefDelegate(this, key, 0L)

    // --- 归因 ---
    var spAttribution: String by stringPref("attribution", "UNKNOWN")

    // --- 渠道信息 ---
    var spChannel: String by stringPref("channel", "DEFAULT")
    var spSubChannel: String by stringPref("sub_channel", "UNKNOWN")
    var spChannelFrom: String by stringPref("channel_from", "")
    var spInstallChannel: String by stringPref("install_channel", "")
    var spInstallFrom: String by stringPref("install_from", "")

    // --- ID相关 ---
    var spSid: String by stringDefaultFlow("sid")
    /**
     * hashCode % 100 falls in -99..99, and absoluteValue folds it into 0..99; for example a hash
     * of -1234 gives -34 and then 34.
     */
    val sidBucket: Int
        get() = (spSid.hashCode() % 100).absoluteValue

    var spAbSlot: String by stringDefaultFlow("ab_slot")

    var spAid: String by stringDefaultFlow("aid")
    var spDid: String by stringDefaultFlow("did")

    // --- 应用信息 ---
    var spLastVersion: String by stringDefaultFlow("last_version")
    var spCurrentVersionCode: Long by stringFlow("current_version_code")
    var spCurrentVersion: String by stringDefaultFlow("current_version")

    // --- 安装时间 ---
    var spFirstInstallTime: Long by stringFlow("first_install_time")
    var spFirstOpenTime: Long by stringFlow("first_open_time")

    // --- 地区信息 ---
    val countryCode: String by lazy {
        val context = ActivationRuntime.appContext
        // Any exception during lookup, or a null result, becomes an empty string before it is
        // uppercased.
        runCatching { resolveCountryCode(context) }
            .getOrNull()
            .orEmpty()
            .uppercase(Locale.getDefault())
    }

    /**
     * Tries the SIM country, then the network country, then the system locale; only the locale
     * fallback is remapped, so a SIM or network value of "us" is returned as is.
     */
    private fun resolveCountryCode(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val sim = tm.simCountryIso
        if (sim.isNullOrEmpty().not()) return sim

        val network = tm.networkCountryIso
        if (network.isNullOrEmpty().not()) return network

        // 系统地区为 US/GB 时归为 OTHERS
        val local = Locale.getDefault().country.takeIf { it.isNullOrEmpty().not() }
            ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)?.country
        // The US/GB test uppercases first, so it ignores case, but the other locales are returned
        // in their original case; a null locale comes back as null.
        return if (local.orEmpty().uppercase(Locale.getDefault()) in listOf("US", "GB")) "OTHERS" else local
    }

    /**
     * SIM country only, with no fallback; it is empty when the SIM reports null or the lookup
     * throws.
     */
    val simCountry: String by lazy {
        ActivationRuntime.appContext.runCatching {
            getSystemService(Context.TELEPHONY_SERVICE)
                .let { it as TelephonyManager }
                .simCountryIso?.uppercase(Locale.getDefault())
        }.getOrNull()
            ?: ""
    }

    // --- 设备信息 ---
    val deviceId = lazy {
        // deviceId holds the Lazy itself rather than delegating to it, so callers read
        // deviceId.value.
        getVersionInfo()
    }

    var spGaid: String by stringDefaultFlow("gaid")

    /**
     * Display size in pixels, captured once; later rotation or display changes are not reflected.
     */
    val screenHeight: String by lazy {
        (ActivationRuntime.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height.toString()
    }

    val screenWidth: String by lazy {
        (ActivationRuntime.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width.toString()
    }

    val cpuModel: String by lazy {
        try {
            BufferedReader(FileReader("/proc/cpuinfo")).use {
                // Takes the first line whose key before ':' is one of these names; for "Processor
                // : ARMv7" the split on a colon plus whitespace yields "ARMv7", and no match
                // yields "".
                val text = it.lineSequence().firstOrNull { line ->
                    line.substringBefore(':').trim() in listOf("model name", "Hardware", "Processor")
                }
                text?.split(":\\s+".toRegex(), 2)?.getOrNull(1).orEmpty()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The file holds kHz, and integer division turns it into MHz: 2841600 becomes "2841". Any read
     * or parse failure leaves maxFreq at 0 and gives "0".
     */
    val cpuMaxFreq: String by lazy {
        var maxFreq = 0
        try {
            BufferedReader(FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")).use {
                maxFreq = it.readLine().trim { c -> c <= ' ' }.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        "${maxFreq / 1000}"
    }

    val totalMemoryMb: String by lazy {
        var number: String? = null
        try {
            val reader = BufferedReader(FileReader("/proc/meminfo"), 8192)
            // The first meminfo line looks like "MemTotal: 3891234 kB", so index 1 is the size in
            // kB.
            number = reader.readLine().split("\\s+".toRegex())[1]
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        number?.let {
            // Rounds kB up to whole MB: 3891234 / 1024 = 3800.03, which becomes "3801".
            ceil(it.toFloat().div(1024.0)).toInt().toString()
        } ?: "0"
    }

    var hasMigrate: Boolean by BooleanPrefDelegate(this)

    /**
     * An empty referrer, channel or sub-channel is stored as "UNKNOWN", but from is stored as
     * given, even when empty.
     */
    fun setAttributionData(attr: Attribution) {
        spAttribution = attr.referrer.ifEmpty { "UNKNOWN" }
        spChannel = attr.channel.ifEmpty { "UNKNOWN" }
        spSubChannel = attr.subChannel.ifEmpty { "UNKNOWN" }
        spChannelFrom = attr.from

        // Passes the stored values, so the map carries "UNKNOWN" for empty input; onLoaded below
        // gets the unmodified attr.
        onParamsReady?.invoke(
            mapOf(
                "cha" to spChannel,
                "sub" to spSubChannel
            )
        )
        ActivationRuntime.config.onLoaded?.invoke(attr)

    }

    var onParamsReady: ((Map<String, String>) -> Unit)? = null
    /**
     * Held in memory only, so it resets each process, unlike the persisted hasMigrate.
     */
    var migrated = false

    /*
     * The values as the activation request reads and writes them (the stored sp* prefs).
     */
    var lastVersion: String
        get() = spLastVersion
        set(value) { spLastVersion = value }
    var firstInstallTime: Long
        get() = spFirstInstallTime
        set(value) { spFirstInstallTime = value }
    var firstOpenTime: Long
        get() = spFirstOpenTime
        set(value) { spFirstOpenTime = value }
    var attribution: String
        get() = spAttribution
        set(value) { spAttribution = value }
    var channel: String
        get() = spChannel
        set(value) { spChannel = value }
    var channelFrom: String
        get() = spChannelFrom
        set(value) { spChannelFrom = value }
    var did: String
        get() = spDid
        set(value) { spDid = value }
    var abSlot: String
        get() = spAbSlot
        set(value) { spAbSlot = value }
    val sid: String
        get() = spSid
    val aid: String
        get() = spAid
    val gaid: String
        get() = spGaid
    val subChannel: String
        get() = spSubChannel

    fun setGaid(gaid: String) {
        spGaid = gaid
    }

    /**
     * Unlike setAttributionData, these setters fire no callbacks.
     */
    fun setInstallChannel(channel: String) {
        spInstallChannel = channel
    }

    fun setInstallFrom(from: String) {
        spInstallFrom = from
    }
}
