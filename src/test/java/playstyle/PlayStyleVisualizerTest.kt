/*
 * Each visualizer test composes one player-style view in a bare ComponentActivity and lets the
 * main looper run. The started helper then waits for the view's model to appear in ViewModelStores
 * under a fixed key and for its renderer to be set. Next, a test flips the state the view reads as
 * its release signal and calls assertReleased. The track-visualizer test does not use a store: it
 * watches MusicClient's listener list while the composable is removed. ViewModelStores,
 * HomePagerRouter and MusicClient are process-wide, so every finally block destroys the page and
 * undoes that test's entries.
 */
package playstyle

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import app.dallezo.ViewModelStores
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPageState
import app.music.visualizer.TrackVisualizerViewOperator
import app.music.visualizer.VisualizerViewModel
import com.raldanor.musicplayer.music.service.MusicClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.runPendingComposeFrame
import java.time.Duration

/**
 * The visualizers of player styles 1 and 9 (as the player's style switch draws them): each runs in its
 * own store, paused while its page isn't active, and is dropped with its engine once the player page
 * closes; the track visualizer stops taking the player's captures once it leaves a page that stays resumed.
 */
@RunWith(RobolectricTestRunner::class)
class PlayStyleVisualizerTest {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles until the visualizer of [type] in the store [key] has started its engine (the page composes once attached). */
    private fun <T : app.ui.widget.VisualizerViewModel> started(key: String, type: Class<T>): T {
        // One wall-clock deadline covers both waits below, so together they take at most a minute.
        val end = System.currentTimeMillis() + 60_000
        // The store only exists after the composable has run, and that needs looper time.
        while (ViewModelStores.viewModelStores[key] == null && System.currentTimeMillis() < end) idle(100)
        // The !! throws if the store did not appear before the deadline.
        val visualizer = ViewModelProvider(ViewModelStores.viewModelStores[key]!!)[type]
        // On timeout the visualizer is returned with a null renderer, so the caller's renderer!!
        // fails.
        while (visualizer.renderer == null && System.currentTimeMillis() < end) idle(100)
        return visualizer
    }

    /**
     * A release requires all three: the key is gone from the store map, the renderer is cleared,
     * and the view is GONE.
     */
    private fun <T : app.ui.widget.VisualizerViewModel> assertReleased(key: String, visualizer: T) {
        assertFalse(ViewModelStores.viewModelStores.containsKey(key))
        assertNull(visualizer.renderer)
        assertEquals(View.GONE, visualizer.view.visibility)
    }

    @Test
    fun styleOneVisualizerIsReleasedWhenThePageCloses() {
        runPendingComposeFrame()
        // The last argument to PlayStyleOneCover reads this state. Setting it to true is the
        // test's only way to signal the release.
        val release = mutableStateOf(false)
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            page.get().setContent { PlayStyleOneCover(0, "", false, { false }, { release.value }) }
            val visualizer = started("play_style_one_visualizer", PlayStyleRenderer::class.java)
            assertEquals(4, visualizer.renderer!!.state) // started, paused: the page isn't active

            release.value = true
            // Gives the composition a frame of looper time to react to the change before the
            // checks run.
            idle(100)
            assertReleased("play_style_one_visualizer", visualizer)
        } finally {
            // Removing the key also runs when an assertion failed before the release, so no store
            // is left behind for other tests.
            page.pause().stop().destroy()
            ViewModelStores.remove("play_style_one_visualizer")
        }
    }

    @Test
    fun styleNineVisualizerIsReleasedWhenThePlayerPageCloses() {
        runPendingComposeFrame()
        // The view must be composed with the player page visible. Switching visibility off later
        // is what releases it.
        HomePagerRouter.musicInAdState.value = MusicPlayPageState(visible = true)
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            page.get().setContent { PlayStyleNineVisualizerView { false } }
            val visualizer = started("play_style_nine_visualizer", PurpleCyanGradientPainter::class.java)
            assertEquals(4, visualizer.renderer!!.state)

            HomePagerRouter.musicInAdState.value = MusicPlayPageState(visible = false)
            idle(100)
            assertReleased("play_style_nine_visualizer", visualizer)
        } finally {
            page.pause().stop().destroy()
            // Restores the router's default page state for the tests that follow.
            HomePagerRouter.musicInAdState.value = MusicPlayPageState()
            ViewModelStores.remove("play_style_nine_visualizer")
            // Lets the tasks posted by the reset and the removal run before the next test starts.
            idle(100)
        }
    }

    @Test
    fun trackVisualizerStopsTakingCapturesWhenItLeavesAResumedPage() {
        runPendingComposeFrame()
        val shown = mutableStateOf(true)
        // The view model is built directly instead of from a store, so this test owns it and
        // removes its listener in finally.
        val visualizer = VisualizerViewModel()
        // Each weak reference's referent is compared by identity, so a cleared reference never
        // counts as listening.
        val listening = { MusicClient.instance.listeners.any { it.get() === visualizer } }
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            // Wrapping the operator in the shown state lets the test take it out of composition
            // while the activity stays resumed.
            page.get().setContent { if (shown.value) TrackVisualizerViewOperator(visualizer) }
            idle(100)
            assertTrue(listening()) // the page is resumed
            shown.value = false // another screen, the activity still resumed
            idle(100)
            assertFalse(listening())
        } finally {
            page.pause().stop().destroy()
            // Drops any listener the operator left in place, so the process-wide list keeps no
            // reference to this view model.
            MusicClient.instance.removeVisualizerListener(visualizer)
        }
    }
}
