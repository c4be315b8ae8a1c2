/*
 * Exposes four audio match settings through getPrefs, each read once on first access and then kept
 * for the object's life.
 */
package app.config

import app.config3.BaseError

class AudioMatchConfig : BaseError("audio_match") {

    val switchEnabled by lazy {
        getPrefs().getBoolean("switch", true)
    }

    val requestIntervalHours by lazy {
        getPrefs().getInt("request_interval", 24)
    }

    val count by lazy {
        getPrefs().getInt("count", 10)
    }

    val version by lazy {
        getPrefs().getInt("version", 1)
    }
}
