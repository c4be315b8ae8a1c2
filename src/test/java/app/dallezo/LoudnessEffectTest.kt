/*
 * Sets a gain of 0.5 on a LoudnessEffect, enables it, and expects its enhancer's target gain and
 * enabled flag to follow.
 */
package app.dallezo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoudnessEffectTest {

    @Test
    fun boostsByTheRatioOfSixtyDecibels() {
        val effect = LoudnessEffect()
        effect.setGain(0.5f)
        effect.setEnabled(true)
        // 3000 is 0.5 of 6000 millibels, which is 60 dB.
        assertEquals(3000f, effect.loudnessEnhancer.targetGain, 0f)
        assertTrue(effect.loudnessEnhancer.enabled)
    }
}
