/*
 * Hosts each dialog on its own in a plain ComponentActivity through setContent, and checks its
 * effect through shared state: MusicPreferences and the PlayerUiState flags. The first test raises
 * isVipTrial, clicks the try button by its text and expects the flag lowered and the preference
 * on. The second makes the installed version older and polls until isEdit turns true. Both flags
 * are global, so tearDown resets them and destroys the activity after every test.
 */
package app.intent2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.home.RemindNewVersionDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import java.time.Duration

/**
 * The play-together offer of the root page (RootPageStateKt.LoseFocusDialog): its try button turns on playing
 * together with other apps and closes it, the don't-show-again box left unticked. The root page's update prompt
 * (RemindNewVersionDialog) compares the remote config's version (stubs/remoteconfig/remote_config.json) with the
 * installed one.
 */
@RunWith(RobolectricTestRunner::class)
class LoseFocusDialogTest {

    /**
     * Built but not created; each test sets its preconditions first and only then calls setup().
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun tearDown() {
        // Reset here so a test that fails midway leaves both flags false for the next one.
        PlayerUiState.isVipTrial.value = false
        PlayerUiState.isEdit.value = false
        controller.destroy()
    }

    @Test
    fun theTryButtonTurnsOnPlayingTogether() {
        // Starts from off, so the true asserted after the click can only come from the button.
        MusicPreferences.playTogetherWithOtherApp = false
        PlayerUiState.isVipTrial.value = true
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        controller.setup().get().setContent { LoseFocusDialog() }

        // Looked up in every window by the let_try string's text.
        assertNotNull(clickInWindows(RuntimeEnvironment.getApplication().getString(R.string.let_try)))
        assertTrue(MusicPreferences.playTogetherWithOtherApp)
        // Closing the offer lowers the flag that was raised before setContent.
        assertFalse(PlayerUiState.isVipTrial.value)
    }

    @Test
    fun anOlderInstalledVersionWithASuffixShowsTheUpdatePrompt() {
        val app = RuntimeEnvironment.getApplication()
        // The installed versionName carries a -beta suffix; the prompt still has to treat it as
        // older than the remote config's version.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1.83-beta"
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        controller.setup().get().setContent { RemindNewVersionDialog() }
        // Ten seconds of wall-clock time bound the wait; each pass advances the looper 50 ms and
        // sleeps 20 ms of real time so background threads can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (!PlayerUiState.isEdit.value && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        assertTrue(PlayerUiState.isEdit.value)
    }
}
