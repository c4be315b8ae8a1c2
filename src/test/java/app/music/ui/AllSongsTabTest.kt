/*
 * Scans two audio files into the database, shows MusicListPage in a plain ComponentActivity, and
 * polls until a clickable row for one song appears. It then taps that row and polls until
 * AudioPlayerManager's current music is that file. Both polls advance the main looper in 50 ms
 * steps and sleep between steps so that background work can land. Each poll stops after 60 seconds
 * and leaves the assertion to report a failure. Drawing the decor view and measuring the
 * RecyclerView by hand take the place of real frames here.
 */
package app.music.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import app.media.audio.AudioRepo
import app.player.AudioPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import testsupport.runPendingComposeFrame

/** The home pager's all-songs tab: the scanned songs are listed, and a tap on a row plays that song. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AllSongsTabTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun theScannedSongsAreListedAndATapPlaysOne() {
        val music = folder.newFolder("Music")
        File(music, "firstsong.mp3").writeBytes(ByteArray(16))
        File(music, "tappedsong.mp3").writeBytes(ByteArray(16))
        // The scan runs on its own thread and is joined, which keeps database work off the test's
        // thread, the main one.
        thread { AudioRepo().loadFolderAudioToDb(music.path, true, null) }.join()

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            runPendingComposeFrame()
            controller.get().setContent { MusicListPage() }
            var row: View? = null
            val deadline = System.currentTimeMillis() + 60_000
            while (row == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
                val root = controller.get().window.decorView
                // coerceAtLeast(1) keeps the bitmap at least 1×1, because createBitmap rejects a
                // zero width or height, which the decor view can have before its first layout.
                root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
                // The list is a RecyclerView: lay it out so that its rows bind the songs now held.
                findList(root)?.let {
                    // An exact 1080×1920 spec gives the list a nonzero size even when the window
                    // has not laid it out, so rows can bind.
                    it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                    it.layout(0, 0, 1080, 1920)
                }
                // A null result keeps the loop going until the deadline.
                row = clickableWith(root, "tappedsong")
            }
            assertNotNull("the scanned songs are listed", row)
            // The engine can't decode these stand-in files; once listed they go, so the player
            // only selects the tapped song.
            music.listFiles()!!.forEach { it.delete() }
            // The files were deleted just before, so selecting the song is all the player can do.
            row!!.performClick()
            val player = AudioPlayerManager.getInstance()
            val until = System.currentTimeMillis() + 60_000
            // Compares the path by suffix, so the loop ends as soon as the tapped file is the
            // current music, whatever directory prefix it has.
            while (player.currentMusic?.path?.endsWith("tappedsong.mp3") != true && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
            assertEquals(File(music, "tappedsong.mp3").path, player.currentMusic?.path)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /**
     * A depth-first search in child order that returns the first RecyclerView found, or null when
     * the tree has none.
     */
    private fun findList(view: View): androidx.recyclerview.widget.RecyclerView? = when (view) {
        is androidx.recyclerview.widget.RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /** The clickable row view holding a text that starts with [text]. */
    private fun clickableWith(view: View, text: String): View? {
        // Children are searched before the group itself, so the innermost clickable group holding
        // the text wins over an outer clickable container.
        if (view is ViewGroup) {
            (0 until view.childCount).forEach { i -> clickableWith(view.getChildAt(i), text)?.let { return it } }
            if (view.isClickable && hasText(view, text)) return view
        }
        return null
    }

    /**
     * Matches by prefix on any TextView in the subtree, so "tappedsong" also matches a shown name
     * such as "tappedsong.mp3".
     */
    private fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.startsWith(text)
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }
}
