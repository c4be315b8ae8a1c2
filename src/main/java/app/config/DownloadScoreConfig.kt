/*
 * Holds the download_score settings: two show counts, a re-show interval and an on/off switch.
 * Each is read lazily, once per instance.
 */
package app.config

import app.config3.BaseConfig

class DownloadScoreConfig : BaseConfig("download_score") {

    val firstShowCount by lazy {
        getPrefs().getInt("first_show_count", 2)
    }

    val secondShowCount by lazy {
        getPrefs().getInt("second_show_count", 5)
    }

    val lowScoreReShowDay by lazy {
        getPrefs().getInt("low_score_reshow_day", 5)
    }

    /** 开关，默认 true（开启） */
    val enabled by lazy {
        getPrefs().getBoolean("switch", true)
    }

    /**
     * Building this string forces every lazy value to load. It prints enabled under the key name
     * switch.
     */
    override fun toString(): String {
        return "DownloadScoreConfig(firstShowCount=$firstShowCount, secondShowCount=$secondShowCount, lowScoreReShowDay=$lowScoreReShowDay, switch=$enabled)"
    }
}
