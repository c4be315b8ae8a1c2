/*
 * Start-app score settings cached on first access: a switch (fallback true), first_day (fallback
 * 1) and interval_day (fallback 5).
 */
package app.config

import app.config3.BaseError

class StartAppScoreConfig : BaseError("start_app_score") {

    val switchEnabled by lazy {
        getPrefs().getBoolean("switch", true)
    }

    val firstDay by lazy {
        getPrefs().getInt("first_day", 1)
    }

    val intervalDay by lazy {
        getPrefs().getInt("interval_day", 5)
    }
}
