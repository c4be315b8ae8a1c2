/*
 * Reads the video_convert_audio settings: open by default, with a free count of 0 unless one is
 * configured.
 */
package app.config

import app.config3.BaseConfig

class VideoConvertAudioConfig : BaseConfig("video_convert_audio") {
    val open by lazy { getPrefs().getBoolean("open", true) }

    val freeCount by lazy { getPrefs().getInt("free_count", 0) }
}
