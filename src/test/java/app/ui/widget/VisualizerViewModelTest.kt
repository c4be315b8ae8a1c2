package app.ui.widget

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.raldanor.musicplayer.music.service.MusicClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.visualizer2.NativeViewTarget
import playstyle.PlayStyleRenderer
import testsupport.awaitTrue
import testsupport.awaitValue
import java.time.Duration

/**
 * The player styles' visualizer (style 1's PlayStyleRenderer): half a second after it is built its
 * engine draws into its own view, runs while a song plays (the captures reach the view) and pauses
 * otherwise; clearing it releases the engine and hides the view.
 */
@RunWith(RobolectricTestRunner::class)
class VisualizerViewModelTest {

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun engineFollowsThePlayStateUntilCleared() {
        val playState = MusicClient.instance.indexFlow
        playState.value = 0
        val store = ViewModelStore()
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = store
        }
        val viewModel = ViewModelProvider(owner)[PlayStyleRenderer::class.java]
        try {
            idle(600)
            val engine = viewModel.renderer!!
            // The render thread takes the view's target; the engine is paused at once (state 0 is idle).
            awaitTrue { engine.engine.target != null }
            assertTrue(engine.engine.target?.target is NativeViewTarget)
            assertEquals(4, engine.state)
            playState.value = 4 // playing
            idle(10)
            assertEquals(5, engine.state)
            // The captures reach the view through the render thread.
            val view = viewModel.view as com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView
            assertTrue(awaitValue { view.fftData } != null)
            playState.value = 3 // paused
            idle(10)
            assertEquals(4, engine.state)

            store.clear()
            assertNull(viewModel.renderer)
            assertEquals(0, engine.state)
            assertEquals(View.GONE, viewModel.view.visibility)
        } finally {
            store.clear()
            playState.value = 0
        }
    }
}
