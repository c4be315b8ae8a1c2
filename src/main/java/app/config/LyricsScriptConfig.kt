/*
 * Reads the browser_script settings: a base resource string and a list of SSBean entries parsed
 * from a stored value.
 */
package app.config

import app.config3.BaseConfig
import com.google.gson.reflect.TypeToken

class LyricsScriptConfig : BaseConfig("browser_script") {
    val baseRes by lazy { getPrefs().getString("base_res", "") }

    /**
     * If the stored list is missing, parses to null or throws, the empty list stays as the result.
     */
    val lyricsList by lazy {
        var value = emptyList<com.raldanor.musicplayer.config.SSBean>()
        kotlin.runCatching {
            getPrefs().getValue("lyrics_list")?.deserialize<List<com.raldanor.musicplayer.config.SSBean>?>(object : TypeToken<List<com.raldanor.musicplayer.config.SSBean>>() {}.type)?.let { value = it }
        }
        value
    }
}
