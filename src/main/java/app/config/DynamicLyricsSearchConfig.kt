/*
 * Reads the dynamic_lyrics_search switch, on by default, and a platform string that defaults to
 * musix.
 */
package app.config

import app.config3.BaseConfig

class DynamicLyricsSearchConfig : BaseConfig("dynamic_lyrics_search") {
    val enabled by lazy { getPrefs().getBoolean("switch", true) }
    val dynamicPlatform by lazy { getPrefs().getString("dynamic_platform", "musix") }
}
