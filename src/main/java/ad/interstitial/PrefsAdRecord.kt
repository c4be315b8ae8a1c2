package ad.interstitial

import android.text.format.DateUtils
import ads2.AdPreferences

// Per-placement counters kept in preferences; show and click counts reset daily.
class PrefsAdRecord(placementId: String) : AdRecord(placementId) {

    override fun getClickCount(): Int = AdPreferences.getPrefs()
        .getInt("ad_click_count_$placementId", 0)

    override fun getFrequencyCount(): Int = AdPreferences.getPrefs()
        .getInt("ad_fre_count_$placementId", 0)

    override fun getLastShowTime(): Long = AdPreferences.getPrefs()
        .getLong("ad_last_show_time_$placementId", 0L)

    override fun getShowCount(): Int = AdPreferences.getPrefs()
        .getInt("ad_show_count_$placementId", 0)

    override fun incrementShowCount() {
        AdPreferences.getPrefs()
            .putInt("ad_show_count_$placementId", getShowCount() + 1)
    }

    /**
     * The day is judged by the last reset, as a show that skips the shared cooldown counts without
     * a show time; a record never reset is judged by its last show time, and 0 counts as not today.
     * Only the show and click counts reset. The frequency count and last show time are kept.
     */
    override fun resetDailyCounts() {
        if (!DateUtils.isToday(AdPreferences.getPrefs().getLong("ad_count_day_$placementId", getLastShowTime()))) {
            AdPreferences.getPrefs().putInt("ad_show_count_$placementId", 0)
            AdPreferences.getPrefs().putInt("ad_click_count_$placementId", 0)
            AdPreferences.getPrefs().putLong("ad_count_day_$placementId", System.currentTimeMillis())
        }
    }

    override fun recordShowTime() {
        AdPreferences.getPrefs().putLong(
            "ad_last_show_time_$placementId",
            System.currentTimeMillis()
        )
    }

    override fun setFrequencyCount(value: Int) {
        AdPreferences.getPrefs().putInt("ad_fre_count_$placementId", value)
    }

    /**
     * Resetting on construction means a record first loaded on a later day starts its daily counts
     * from zero.
     */
    init {
        resetDailyCounts()
    }
}
