package app.intent2

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.music.MusicPreferences
import com.raldanor.musicplayer.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame

/**
 * The play-together offer of the root page (RootPageStateKt.LoseFocusDialog): its try button turns on playing
 * together with other apps and closes it, the don't-show-again box left unticked.
 */
@RunWith(RobolectricTestRunner::class)
class LoseFocusDialogTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun tearDown() {
        PlayerUiState.isVipTrial.value = false
        controller.destroy()
    }

    @Test
    fun theTryButtonTurnsOnPlayingTogether() {
        MusicPreferences.playTogetherWithOtherApp = false
        PlayerUiState.isVipTrial.value = true
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        controller.setup().get().setContent { LoseFocusDialog() }

        assertNotNull(clickInWindows(RuntimeEnvironment.getApplication().getString(R.string.let_try)))
        assertTrue(MusicPreferences.playTogetherWithOtherApp)
        assertFalse(PlayerUiState.isVipTrial.value)
    }
}
