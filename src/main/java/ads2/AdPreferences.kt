/*
 * Keeps ad counters, timestamps and flags in one MMKV store with ID "ad_pref", mostly as delegated
 * properties whose reads and writes go to that store. Per-placement integers are written directly
 * with keys that end in the placement string. getPrefs calls MMKV.mmkvWithID on each use, and
 * prefs and storage both return its result.
 */
package ads2

import app.util.BooleanPref
import app.util.FloatPref
import app.util.PrefIntProperty
import app.util.PrefStore
import app.util.PrefStore.PrefDelegates.intPref
import app.util.PrefStore.PrefDelegates.intPrefWithSetter
import app.util.PrefStore.PrefDelegates.longPref
import com.tencent.mmkv.MMKV

object AdPreferences : PrefStore {
    var openAdColdStartTime by longPref(
        "open_ad_cold_start_time",
        0L
    )

    override val prefs: MMKV
        get() = getPrefs()

    /**
     * A null onChange is replaced by an empty lambda, so intPrefWithSetter always gets a callback.
     */
    override fun createIntPref(defaultValue: Int, key: String, onChange: ((Int) -> Unit)?): PrefIntProperty =
        intPrefWithSetter(key, defaultValue, onChange ?: {})

    /**
     * Java callers see this method as adPrefs().
     */
    @JvmName("adPrefs")
    fun getPrefs(): MMKV {
        return MMKV.mmkvWithID("ad_pref")
    }
    var noOpenAdNextEnter: Boolean by BooleanPref(
        this,
        "no_open_ad_next_enter",
        false
    )
    var playDetailActionCount: Int by intPref(
        "play_detail_action_count",
        100
    )
    var playDetailActionTime: Long by longPref(
        "play_detail_action_time",
        0L
    )
    private val cancelCheckAdValidJob: Boolean by BooleanPref(
        this,
        "cancel_check_ad_valid_job",
        true
    )
    var insShowCountToday: Int by intPref(
        "ins_show_count_today",
        0
    )
    var insShowCountTodayTimeMillis: Long by longPref(
        "ins_show_count_today_time",
        0L
    )
    var hasReportLtv0: Boolean by BooleanPref(
        this,
        "has_report_ltv0",
        false
    )

    var ltv0Value: Float by FloatPref(
        this,
        "ltv0_value",
        0f
    )

    /**
     * Each placement gets its own key: placement "x" writes "pro_cache_request_fail_x", and a
     * later call replaces the stored count.
     */
    fun setProCacheRequestFail(count: Int, placement: String) {
        getPrefs().putInt("pro_cache_request_fail_$placement", count)
    }

    /** The same store as [getPrefs], as the ad cache reads it. */
    fun storage(): MMKV = getPrefs()

    /**
     * Built the same way as the fail count, with the "pro_cache_request_interval_" prefix.
     */
    fun setProCacheRequestInterval(interval: Int, placement: String) {
        getPrefs().putInt("pro_cache_request_interval_$placement", interval)
    }
}
