/*
 * Reads the lyric_auto_search settings: the switch is on, the want-lyrics flag is off, and the
 * platform value is a comma-joined string returned unsplit.
 */
package app.config

import app.config3.BaseConfig

class LyricAutoSearchConfig : BaseConfig("lyric_auto_search") {
    val enabled by lazy { getPrefs().getBoolean("switch", true) }
    val showWantLyrics by lazy { getPrefs().getBoolean("show_want_lyrics", false) }
    val platform by lazy { getPrefs().getString("platform", "google,genius,mint") }
}
