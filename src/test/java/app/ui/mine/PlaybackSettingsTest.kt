package app.ui.mine

import androidx.compose.runtime.mutableStateOf
import app.music.MusicPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackSettingsTest {

    /** The settings page's switches flip what they show and save it where the player reads it. */
    @Test
    fun switchesSaveWhatThePageShows() {
        val playTogether = mutableStateOf(PlayerPreferences.isSwitchSettingOn())
        val before = playTogether.value
        TogglePlayTogetherAction(playTogether).invoke()
        assertNotEquals(before, playTogether.value)
        assertEquals(playTogether.value, MusicPreferences.playTogetherWithOtherApp)

        val immersive = mutableStateOf(PlayerPreferences.isPlaybackOptionEnabled())
        ToggleAutoEnterImmersiveAction(immersive).invoke()
        assertEquals(immersive.value, PlayerPreferences.isPlaybackOptionEnabled())
    }
}
