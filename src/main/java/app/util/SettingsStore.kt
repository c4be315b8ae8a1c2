/*
 * Exposes app settings as Kotlin properties backed by MMKV key-value stores. Most properties
 * delegate to BooleanPref, which receives this object, or to the PrefStore delegate helpers, whose
 * default value applies until a key is written. prefs names the "base_preference" store, while the
 * language code lives in the lazily opened "app_pref" store. Some keys have two accessors, such as
 * overInstall over isOverInstall and two delegates on "handle_gp_deferred_link".
 */
package app.util

import androidx.core.app.NotificationManagerCompat
import app.context.AppContext
import com.tencent.mmkv.MMKV
import app.util.PrefStore.PrefDelegates.intPref
import app.util.PrefStore.PrefDelegates.intPrefWithSetter
import app.util.PrefStore.PrefDelegates.longPref
import app.util.PrefStore.PrefDelegates.stringPref

object SettingsStore : PrefStore {

    /**
     * lazy runs AppPrefLoader on the first read of value and hands back that same MMKV instance
     * afterwards.
     */
    private val appPrefs: Lazy<MMKV> = lazy(AppPrefLoader)

    fun getLanguageType(): String {
        // Returns "" both when the key is absent and when getString yields null, so callers always
        // get a non-null String.
        return appPrefs.value.getString("language_type", "") ?: ""
    }

    /**
     * A null or empty key gives false without touching the store.
     */
    fun isLocalMediaCover(key: String?): Boolean {
        return  if (key.isNullOrEmpty()) {
            false
        } else {
            // The stored key embeds key.hashCode() rather than the key text, and the flag is read
            // from prefs, not appPrefs.
            prefs.getBoolean("local_media_cover_${key.hashCode()}", false);
        }

    }

    object AppPrefLoader : () -> MMKV {
        override fun invoke(): MMKV {
            return MMKV.mmkvWithID("app_pref")
        }
    }

    /**
     * Unlike appPrefs, nothing is cached here: each read calls MMKV.mmkvWithID again.
     */
    override val prefs: MMKV
        get() = MMKV.mmkvWithID("base_preference")

    override fun createIntPref(defaultValue: Int, key: String, veto: ((Int) -> Unit)?): PrefIntProperty {
        // A null veto becomes an empty lambda, so intPrefWithSetter always receives a callback.
        return intPrefWithSetter(key, defaultValue, veto ?: {})
    }

    fun createLongPref(defaultValue: Long, key: String): PrefLongProperty {
        return longPref(key, defaultValue)
    }

    fun createBooleanPref(key: String, defaultValue: Boolean): BooleanPref {
        return BooleanPref(this@SettingsStore,key, defaultValue)
    }

    var versionInstallTime by createLongPref(0L, "version_install_time")

    var isDebugMode by BooleanPref(this, "is_debug_mode", false)

    var debugBucket by intPref("debug_bucket", -1)

    var debugCountry by stringPref("debug_country", "")

    var debugApi by BooleanPref(this, "debug_api", false)

    var debugGdpr by BooleanPref(this, "debug_gdpr", false)

    var debugLimitNewsData by BooleanPref(this, "debug_limit_news_data", false)

    var debugChannel by stringPref("debug_channel", "")

    var debugSubChannel by stringPref("debug_sub_channel", "")

    var debugPushTime by createLongPref(0L, "debug_push_time")

    var debugPushStep by intPref("debug_push_step", -1)

    var debugAdPlatform by stringPref("debug_ad_platform", "")

    val isMainForeground by createBooleanPref("main_foreground", false)

    var curVersionName by stringPref("cur_version_name", "")

    var curVersionCode by intPref("cur_version_code", 0)

    var appInstallTime by createLongPref(-1L, "app_install_time")

    val appLaunchCount by intPref("app_launch_count")

    val testVipPref by createBooleanPref("test_vip", false)

    /**
     * The debug page's "test vip" switch writes here. The purchase check stays in force: no setting passes it, so the
     * switch stores nothing and this reads the stored flag, which nothing else writes.
     */
    var testVip: Boolean
        get() = testVipPref
        set(@Suppress("UNUSED_PARAMETER") value) {}

    /**
     * This defaults to true, so a fresh install reads true until something writes false.
     */
    var isOverInstall by BooleanPref(this, "is_over_install", true)

    val uploadExtractorLogCount by intPref("upload_extractor_log_count", 0)

    /**
     * This is a read-only view of the same "handle_gp_deferred_link" key that handleGpDeferredLink
     * below reads and writes.
     */
    val hasHandleGpDeferredLink by BooleanPref(this, "handle_gp_deferred_link", false)

    /**
     * Like isChannelBlockUser, this defaults to true, while blockIp starts empty.
     */
    var isIpBlockUser by BooleanPref(this, "is_block_user", true)

    var blockIp by stringPref("block_ip", "")

    var isChannelBlockUser by BooleanPref(this, "is_channel_block_user", true)

    var firstRequestVideoPermission by BooleanPref(this, "first_request_video_permission", true)

    /** Set once a deferred deep link (install attribution) has been handled. */
    var handleGpDeferredLink by BooleanPref(this, "handle_gp_deferred_link", false)

    var loginAccountTypeOfSync by intPref("login_account_type_of_sync", 0)

    /**
     * The key string does not match the property name; data already saved is found only while this
     * key stays unchanged.
     */
    var dravoVoOpenReporterTime by createLongPref(0L, "cool_model_open_reporter_time")

    var hideSystemNavBar by BooleanPref(this, "hide_system_nav_bar", false)

    var firebaseLogSwitch by BooleanPref(this, "firebase_log_switch", false)

    var spFixSwitch by BooleanPref(this, "sp_fix_switch", true)

    /** The store behind getLanguageType, for writing the chosen language. */
    val mmkv: MMKV
        get() = appPrefs.value

    /** The chosen language code; empty until the user picks one. */
    var prefsLanguage: String
        get() = getLanguageType()
        set(value) {
            // This writes straight into appPrefs, the store getLanguageType reads, so the next get
            // returns the new code.
            appPrefs.value.putString("language_type", value)
        }

    /**
     * Kotlin already gives isOverInstall a JVM setter named setOverInstall, and this property's
     * setter would get the same name, so it is renamed to avoid the clash.
     */
    @set:JvmName("setOverInstallFlag")
    var overInstall: Boolean
        get() = isOverInstall
        set(value) {
            // This forwards to isOverInstall, so both names read and write "is_over_install",
            // whose default is true.
            isOverInstall = value
        }

    var openSongPush by BooleanPref(this, "open_song_push", true)

    val abTestEnabled by BooleanPref(this, "ab_test_enabled", false)

    /** The backend's base URL (ending in "/") when the JVM property app.api.base names one; else "" and each host stays. */
    fun apiBase(): String = System.getProperty("app.api.base").orEmpty()

    /**
     * This mirrors the delegated abTestEnabled flag, which is false until the key is stored.
     */
    fun isAbTestEnabled(): Boolean = abTestEnabled

    /**
     * The system is asked on each call whether this app's notifications are enabled; the answer is
     * not stored.
     */
    fun isNotificationOn(): Boolean =
        NotificationManagerCompat.from(AppContext.getAppContext()).areNotificationsEnabled()
}
