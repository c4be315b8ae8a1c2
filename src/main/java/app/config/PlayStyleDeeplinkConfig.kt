/*
 * Lazily reads four strings from the play_style_deeplink remote section, each once per instance
 * and defaulting to empty.
 */
package app.config

import app.remoteconfig.BaseRemoteConfig

class PlayStyleDeeplinkConfig : BaseRemoteConfig("play_style_deeplink") {
    val title by lazy { config.getString("title", "") }
    val imageUrl by lazy { config.getString("image_url", "") }
    val buttonText by lazy { config.getString("button_text", "") }
    val deepLink by lazy { config.getString("deep_link", "") }
}
