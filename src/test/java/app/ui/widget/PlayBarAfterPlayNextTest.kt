package app.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.music.MusicController
import app.musicplay.findViewModel
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.putSongs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.awaitTrue
import testsupport.awaitValue
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * From the start, a song playing, "Play next" of two others moves the playing song in the queue: the playing state's
 * index and the mini bar's title follow it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PlayBarAfterPlayNextTest {

    @Test
    fun theBarNamesThePlayingSongAfterPlayNext() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        (1..4).forEach { tone(File(songs, "next_$it.mp3"), 30, title = "Next Song $it") }
        putSongs(songs)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "all_song", null)).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            fun barShows(song: MusicPlayInfo) = awaitTrue(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                windowNodes(merged = false).flatMap { texts(it) }.filter { it.endsWith(" - ${song.artist}") }.let { bar ->
                    bar.isNotEmpty() && bar.all { it == "${song.title} - ${song.artist}" }
                }
            }
            // The songs tab's last row plays the tab's list from its end: four songs and the list's ad row, which a phone
            // above the ads' memory floor (AdBlockConfig) gets after the first two songs.
            assertTrue("the last row tapped", awaitTrue(60) {
                // Drawing lays the songs list out, as a frame does, so that its rows bind.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val list = generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null } }
                    .flatten().firstOrNull { it is RecyclerView && it.childCount == 5 } as RecyclerView?
                list != null && list.getChildAt(4).performClick()
            })
            val playing = awaitValue { MusicController.currentSong()?.takeIf { song -> MusicController.playList.indexOfFirst { it.id == song.id } == 3 } }!!
            assertTrue(barShows(playing))

            // Play next of the first two songs (the batch page's and the song menu's call) moves the playing song to the
            // queue's second place.
            val queue = MusicController.playList.toList()
            MusicController.setPlayList(listOf(queue[1], queue[2]), true)
            assertTrue(awaitTrue(60) { MusicController.playList.map { it.id } == listOf(0, 3, 1, 2).map { queue[it].id } })
            assertTrue("the playing state's index is the playing song's", awaitTrue(60) { findViewModel()?.data?.playingIndex == 1 })
            assertTrue("the bar names the playing song", barShows(playing))
        } finally {
            controller.pause().stop().destroy()
        }
    }
}

