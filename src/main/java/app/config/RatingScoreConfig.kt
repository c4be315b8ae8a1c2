/*
 * Rating prompt settings read through getPrefs and cached on first access. The install and re-show
 * intervals are stored in days and are turned into milliseconds here.
 */
package app.config

import app.config3.BaseError

class RatingScoreConfig : BaseError("rating_score_settings") {

    val showRating by lazy {
        getPrefs().getBoolean("show", true)
    }

    val showMe by lazy {
        getPrefs().getBoolean("show_me", true)
    }

    val installIntervalMillis by lazy {
        val days = getPrefs().getDouble("install_interval_time", 1.0)
        // Days times 86,400,000 ms per day; the 1.0 fallback gives 86,400,000.0 ms and 0.5 gives
        // 43,200,000.0. The result stays a Double.
        days * 86400000L
    }

    val toGpStar by lazy {
        getPrefs().getInt("to_gp_star", 5)
    }

    val permitClickBackReturn by lazy {
        getPrefs().getBoolean("permit_click_back_return", true)
    }

    val firstShowPlayCompletedCount by lazy {
        getPrefs().getInt("first_show_play_completed_count", 20)
    }

    val secondShowPlayCompletedCount by lazy {
        getPrefs().getInt("second_show_play_completed_count", 100)
    }

    val reShowIntervalMillis by lazy {
        val days = getPrefs().getDouble("re_show_interval_time", 5.0)
        // With the 5.0 fallback this gives 432,000,000.0 ms.
        days * 86400000L
    }
}
