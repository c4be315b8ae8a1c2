package app.dallezo

import android.media.AudioManager
import app.context.AppContext
import app.intent2.PlayerUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The volume boost job: the volume keys go past the system maximum, the part above it is a software gain. */
@RunWith(RobolectricTestRunner::class)
class VolumeAdjustHelperTest {

    private val max get() = VolumeAdjustHelper.getMaxVolume()
    private val streamVolume get() = VolumeAdjustHelper.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        PlayerUiState.isNightMode.value = false
        VolumeAdjustHelper.boostToastShown = null
        // The gain effect can't be made under Robolectric, which turns `supported` off; the rules before it still run.
        VolumeAdjustHelper.supported = true
        AppPrefs.notRemindHearingDamage = false
        // Two days before Robolectric's clock (and the real one): not today.
        AppPrefs.lastRemindHearingDamageTime = -2 * android.text.format.DateUtils.DAY_IN_MILLIS
        VolumeAdjustHelper.audioManager.isWiredHeadsetOn = false
        VolumeAdjustHelper.setVolume(0, "test")
    }

    @Test
    fun keysAboveTheSystemMaximumBoostBySoftware() {
        assertEquals(max + 3, VolumeAdjustHelper.setVolume(max + 3, "keypad"))
        assertEquals(max, streamVolume)
        assertEquals(max + 3, VolumeAdjustHelper.getCurrentVolume())
        // The range ends at twice the system maximum.
        assertEquals(2 * max, VolumeAdjustHelper.setVolume(10 * max, "keypad"))
    }

    @Test
    fun headphonesGetTheHearingReminderInsteadOfTheBoost() {
        VolumeAdjustHelper.audioManager.isWiredHeadsetOn = true
        assertEquals(max, VolumeAdjustHelper.setVolume(max + 2, "keypad"))
        assertTrue(PlayerUiState.isNightMode.value)
        assertEquals(max, VolumeAdjustHelper.getCurrentVolume())
        // With the reminder's "don't remind" box ticked the boost goes through.
        PlayerUiState.isNightMode.value = false
        VolumeAdjustHelper.boostToastShown = true
        assertEquals(max + 2, VolumeAdjustHelper.setVolume(max + 2, "keypad"))
    }
}
