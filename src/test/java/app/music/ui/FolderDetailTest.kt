/*
 * Checks that a folder page built from a temporary directory lists that folder's songs, and that
 * tapping a row makes the player's current song that file. setUp points the static app context at
 * the test application and registers a temporary external directory with legacy storage mode. The
 * test then indexes the folder on a worker thread and hosts FolderPage in a bare activity. Each
 * polling pass advances the main looper, draws the window so Compose lays out, and searches every
 * semantics root for a clickable node with a matching text. drawOnce, roots and clickableWith
 * serve that search.
 */
package app.music.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import kotlin.concurrent.thread
import testsupport.texts

/** A folder's page (the Folders tab's row opens it): the folder's songs are listed, and a tap plays the song. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FolderDetailTest {

    /**
     * A fresh temporary directory for each test; the external directory and the Rock folder are
     * both created under it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        // Assigned first, so that any code the test runs later that reads this static field sees
        // the test application.
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // Registers a temporary directory as external storage and reports legacy storage mode
        // before the scan that follows.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun aFolderListsItsSongsAndATapPlaysOne() {
        val rock = folder.newFolder("Rock")
        File(rock, "alpha.mp3").writeBytes(ByteArray(16))
        File(rock, "beta.mp3").writeBytes(ByteArray(16))
        // The scan runs on its own thread, and join() waits for it, so both files are in the
        // database before the page is built. As in the other tests, database work stays off the
        // test's main thread.
        thread { AudioRepo().loadFolderAudioToDb(rock.path, true, null) }.join()

        // setup() takes the activity through create, start and resume, so its window exists before
        // content is set on it.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            controller.get().setContent { FolderPage("Rock", rock.path) }
            var row: SemanticsNode? = null
            // Polling is bounded to 60 seconds of wall-clock time, so a row that never appears
            // fails the assertNotNull below instead of hanging the test.
            val deadline = System.currentTimeMillis() + 60_000
            while (row == null && System.currentTimeMillis() < deadline) {
                // Runs main-looper tasks that fall due within the next 50 ms of virtual time. The
                // real 50 ms sleep then gives background loading time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(50)
                drawOnce(controller.get().window.decorView)
                // firstNotNullOfOrNull stops at the first window root that holds a clickable node
                // with a text equal to "beta".
                row = roots(controller.get().window.decorView).firstNotNullOfOrNull { clickableWith(it, "beta") }
            }
            assertNotNull("the folder's songs are listed", row)
            // The engine can't decode these stand-in files; once listed they go, so the player
            // only selects the tapped song.
            rock.listFiles()!!.forEach { it.delete() }
            // Invokes the node's OnClick action directly rather than dispatching a touch event.
            row!!.config[SemanticsActions.OnClick].action!!.invoke()
            val player = AudioPlayerManager.getInstance()
            val until = System.currentTimeMillis() + 60_000
            // Polls until the current song's path ends with beta.mp3, or until 60 seconds pass.
            while (player.currentMusic?.path?.endsWith("beta.mp3") != true && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(50)
            }
            // Compares the full path, so a beta.mp3 from any other directory would not pass.
            assertEquals(File(rock, "beta.mp3").path, player.currentMusic?.path)
        } finally {
            // Tears the activity down even when an assertion above has failed.
            controller.pause().stop().destroy()
        }
    }

    /** Compose measures and lays out changed content when the window draws. */
    private fun drawOnce(view: View) {
        // Width and height are clamped to at least 1, because createBitmap rejects a zero size,
        // which the decor view can have before its first layout.
        val bitmap = android.graphics.Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
    }

    /**
     * Walks the view tree depth-first and returns the unmerged semantics root of each Compose view
     * it finds. The child views of a Compose view are not searched further.
     */
    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The clickable node (a song row) whose texts include [text]. */
    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? {
        // Children are searched before the node itself, so the deepest matching node wins over a
        // clickable ancestor that carries the same text.
        node.children.forEach { child -> clickableWith(child, text)?.let { return it } }
        return if (node.config.getOrNull(SemanticsActions.OnClick) != null && texts(node).contains(text)) node else null
    }
}
