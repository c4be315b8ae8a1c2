package testsupport

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The host's part for the media player's playback speed: a phone's MediaPlayer keeps its PlaybackParams (speed,
 * pitch) and hands them back; Robolectric's ShadowMediaPlayer leaves both calls to the native methods, which answer
 * null. This is Robolectric's own ShadowMediaPlayer with the params kept (robolectric.properties, shadows=).
 */
@Implements(MediaPlayer::class)
class ShadowSpeedMediaPlayer : ShadowMediaPlayer() {
    private var params: PlaybackParams = PlaybackParams().allowDefaults()

    @Implementation
    fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    fun setPlaybackParams(value: PlaybackParams) {
        params = value
    }
}
