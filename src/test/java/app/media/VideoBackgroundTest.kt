/*
 * Drives CommonVideoView and VideoController against Robolectric's ShadowMediaPlayer, which must
 * have media info registered for a data source before a player can prepare it. The first test
 * hands the view's surface holder to surfaceCreated by hand, idles the main looper, then walks the
 * activity through stop, resume and destroy, reading the player client's stateFlow after each
 * step. The second plays a one-second clip to its end on a bare controller and prepares the same
 * URL again.
 */
package app.media

import android.os.Looper
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import com.raldanor.base.widget.video.CommonVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * A video background (the play styles' and the lock screen's CommonVideoView over VideoController): once its
 * surface is there the video plays; it pauses while the screen is stopped, plays again on resume, and is
 * released with the screen.
 */
@RunWith(RobolectricTestRunner::class)
class VideoBackgroundTest {

    @Test
    fun theVideoPlaysAndFollowsTheScreensLifecycle() {
        val url = "https://example.invalid/style/bg.mp4"
        // The shadow player takes this as a 10,000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val view = CommonVideoView(url, true, screen.get(), false, null)
        // The view has to hold exactly one SurfaceView child; single() throws otherwise.
        val surface = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<SurfaceView>().single()
        // Nothing is drawn in this test, so the surface callback is invoked directly to start
        // playback.
        view.surfaceCreated(surface.holder)
        shadowOf(Looper.getMainLooper()).idle()
        val state = view.playerClient.stateFlow
        assertEquals(DeleteAdapter.PLAYING, state.value)

        screen.pause().stop()
        assertEquals(DeleteAdapter.PAUSED, state.value)
        screen.start().resume()
        assertEquals(DeleteAdapter.PLAYING, state.value)
        screen.pause().stop().destroy()
        assertEquals(DeleteAdapter.RELEASED, state.value)
        // Releasing also clears the client's player reference.
        assertNull(view.playerClient.player)
    }

    @Test
    fun aFinishedVideoIsPreparedAgainOnTheSamePlayer() {
        val url = "https://example.invalid/style/short.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1_000, 0))
        val controller = VideoController()
        controller.prepareUrl(url)
        // Two seconds of looper time outlast the 1,000 ms clip, so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(DeleteAdapter.COMPLETE, controller.stateFlow.value)
        // Preparing again on the same controller brings a finished video back to PLAYING.
        controller.prepareUrl(url)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DeleteAdapter.PLAYING, controller.stateFlow.value)
    }
}
