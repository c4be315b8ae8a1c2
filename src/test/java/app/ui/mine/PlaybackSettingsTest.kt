/*
 * Covers the playback settings: the switch actions that flip a Compose state and store it, and the
 * auto full-screen slider's seconds bubble. The first test calls the actions directly on mutable
 * states seeded from PlayerPreferences and checks that the stored value follows. The second
 * renders PlayBackOptions, finds the slider between its two end labels, and drives it with raw
 * MotionEvents sent to the compose root view, advancing the looper 16 ms after each event so a
 * frame can run.
 */
package app.ui.mine

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.music.MusicPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitTrue
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.windowNodes
import java.time.Duration
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class PlaybackSettingsTest {

    /** The settings page's switches flip what they show and save it where the player reads it. */
    @Test
    fun switchesSaveWhatThePageShows() {
        // Seeded from the saved setting, as the page would be, so a single toggle must reach the
        // opposite value whichever one was stored.
        val playTogether = mutableStateOf(PlayerPreferences.isSwitchSettingOn())
        val before = playTogether.value
        TogglePlayTogetherAction(playTogether).invoke()
        assertNotEquals(before, playTogether.value)
        assertEquals(playTogether.value, MusicPreferences.playTogetherWithOtherApp)

        val immersive = mutableStateOf(PlayerPreferences.isPlaybackOptionEnabled())
        ToggleAutoEnterImmersiveAction(immersive).invoke()
        assertEquals(immersive.value, PlayerPreferences.isPlaybackOptionEnabled())
    }

    /** The auto full-screen option's slider: a drag shows the chosen seconds over it, and the bubble goes once the drag stops. */
    @Test
    fun theSliderBubbleGoesAfterADrag() {
        runPendingComposeFrame()
        // Set before setContent, so the page composes with auto full-screen on.
        MusicPreferences.autoEnterImmersivePage = true
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PlayBackOptions() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val root = composeRoots(activity.window.decorView).single().view
        // Unmerged nodes are searched so each label's own bounds are found, not those of a parent
        // that merges it.
        fun node(text: String) = windowNodes(merged = false).first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        fun shows(text: String) = windowNodes(merged = false).any { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        // The slider lies between its "1S" and "12s" labels; the drag starts at its middle.
        val start = node("1S").boundsInRoot
        // x is midway between the right edge of "1S" and the left edge of "12s"; y is the centre
        // line of "1S".
        val x = (start.right + node("12s").boundsInRoot.left) / 2
        val y = start.center.y
        // 20 dp in pixels; the two moves take the touch 20 dp and then 40 dp to the right of where
        // it went down.
        val step = 20 * root.resources.displayMetrics.density
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int, dx: Float) {
            // Every event reuses downTime, so the framework treats them as one gesture; the final
            // 0 is the meta state.
            root.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x + dx, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_MOVE, 2 * step)
        // The bubble's text is the stored seconds, rounded, followed by an upper-case S, so it is
        // read only after the moves have changed them.
        val bubble = "${PlayerPreferences.getPlaybackOptionSeconds().roundToInt()}S"
        assertTrue(shows(bubble))
        send(MotionEvent.ACTION_UP, 2 * step)

        // The bubble need not vanish at once on ACTION_UP, so the check is polled for up to 5
        // seconds.
        assertTrue(awaitTrue(seconds = 5) { !shows(bubble) })
    }
}
