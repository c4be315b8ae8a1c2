/*
 * Serves as the lazy initializer that builds a new default VideoConvertAudioConfig on each call.
 */
package app.ui.mine

import app.config.VideoConvertAudioConfig

internal object ConverterSettingsFactory : () -> VideoConvertAudioConfig {
    override fun invoke(): VideoConvertAudioConfig {
        return VideoConvertAudioConfig()
    }

}
