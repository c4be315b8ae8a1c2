package app.mascot

import app.context.AppContext
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The music pet: a tap makes it quiet for three seconds of animation ticks (16 ms each), kept across restarts and switches. */
@RunWith(RobolectricTestRunner::class)
class QuietEffectTest {

    @After
    fun tearDown() {
        MascotAnimation.buildPath = false
    }

    @Test
    fun quietTimeCarriesOverASwitchAndRunsOutAfterThreeSeconds() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        MascotAnimation.buildPath = true
        val quiet = MascotAnimation.create(PetStateType.QUIET, null)
        quiet.restart()
        repeat(100) { quiet.advance() } // 1.6 s
        quiet.onSwitched()
        quiet.restart()
        repeat(80) { quiet.advance() } // 2.88 s in all
        assertTrue(MascotAnimation.buildPath)
        repeat(10) { quiet.advance() } // past 3 s
        assertFalse(MascotAnimation.buildPath)
    }
}
