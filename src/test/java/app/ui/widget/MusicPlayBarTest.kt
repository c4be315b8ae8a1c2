package app.ui.widget

import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.music.MusicController
import app.music.MusicPreferences
import app.ui.common.rememberRotateAnimation
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.awaitValue
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

/**
 * The mini play bar pages through the play queue: it shows the playing song as "title - artist", and its pager's
 * next page plays the queue's next song.
 */
@RunWith(RobolectricTestRunner::class)
class MusicPlayBarTest {

    @Test
    fun theBarShowsThePlayingSongAndItsNextPagePlaysTheNext() {
        val songs = (1..2).map {
            val file = File(Environment.getExternalStorageDirectory(), "Music/bar$it.mp3").apply { parentFile!!.mkdirs(); writeText("") }
            // The media player opens a song on storage by its file URI.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), ShadowMediaPlayer.MediaInfo(60000, 0))
            MusicPlayInfo(id = "bar$it", path = file.path, title = "Bar song $it", artist = "Bar artist")
        }
        MusicPreferences.loopMode = 1
        // The cover's rotation and the title's marquee loop forever: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { MusicPlayBar() }
        // The bar settles, hidden, before a song plays (as a screen's bar does before a tap).
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        MusicController.playList(songs, 0)

        assertNotNull("the playing song is shown", awaitValue { windowNodes().firstOrNull { "Bar song 1 - Bar artist" in texts(it) } })
        val pager = awaitValue { windowNodes().lastOrNull { it.config.getOrNull(SemanticsActions.PageRight) != null } }
        pager!!.config[SemanticsActions.PageRight].action!!.invoke()
        awaitValue { MusicController.currentSong()?.takeIf { it.id == "bar2" && MusicController.isPlaying() } }
        assertEquals("bar2", MusicController.currentSong()?.id)
        assertEquals("the next song plays", true, MusicController.isPlaying())
    }

    @Test
    fun theCoverStopsTurningWhenPlayingStops() {
        val playing = mutableStateOf(true)
        var angle: State<Float>? = null
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { angle = rememberRotateAnimation { playing.value } }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertNotEquals(0f, angle!!.value)
        playing.value = false
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val stopped = angle!!.value
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(stopped, angle!!.value)
    }
}
