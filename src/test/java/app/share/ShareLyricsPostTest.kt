/*
 * Drives ShareLyricsPage through both of its steps using a four-line LRC file. The test taps
 * clickable semantics nodes found by their text, reads the post from plain Android TextViews, and
 * reads the line picker from Compose semantics. frame, waitFor and tap all share the activity
 * field and the paused choreographer, so a frame is produced only when frame moves the looper on
 * and draws the window. The saved image is found by its file-name prefix, and success is read from
 * the latest toast.
 */
package app.share

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.audio.model.AudioLyricsInfo
import app.context.AppContext
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.composeRoots
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts

/**
 * The lyrics share's post: the three lines from the start are chosen first and a tap takes one out; Next shows the
 * post with the chosen lines only, Save image captures it into a JPEG and saves it, and back returns to the lines.
 */
@RunWith(RobolectricTestRunner::class)
class ShareLyricsPostTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)
    /**
     * Set in the test once the controller is set up; every helper below reads it.
     */
    private lateinit var activity: ComponentActivity

    /** The page's view model lives in a keyed store that its composition clears when it leaves. */
    @After
    fun closePage() {
        controller.destroy()
        onDbThread { MediaDatabase.instance.audioDao().deleteByIds(arrayListOf("post-1")) }
    }

    @Test
    fun thePostCarriesTheChosenLinesAndIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val song = File(app.filesDir, "music/post.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val lrc = File(app.filesDir, "music/post.lrc")
            .apply { writeText("[00:01.00]First light\n[00:04.00]Second wind\n[00:07.00]Third time\n[00:10.00]Fourth wall") }
        onDbThread {
            MediaDatabase.instance.audioDao().updateAudios(AudioInfo(id = "post-1").apply { path = song.path; title = "Post" })
            MediaDatabase.instance.lyricsInfoDao().insertLyricsInfo(AudioLyricsInfo("post-1", lrc.path))
        }
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        activity = controller.setup().get()
        activity.setContent { ShareLyricsPage(audioId = "post-1", from = "player") {} }

        // The first three lines start out chosen, so tapping "First light" takes it out. That
        // leaves "Second wind" and "Third time", while "Fourth wall" was never chosen.
        tap("First light")
        tap(app.getString(R.string.search_guide_next))
        // The post is drawn with classic views, so its lines are read from TextViews rather than
        // from semantics.
        waitFor { "Third time" in viewTexts(activity.window.decorView) }
        val post = viewTexts(activity.window.decorView)
        assertTrue(post.toString(), "Second wind" in post && "First light" !in post && "Fourth wall" !in post)

        tap(app.getString(R.string.lyrics_share_save_image))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one file with this prefix exists, so the share folder must
        // hold one saved post.
        val jpeg = File(app.cacheDir, "share").listFiles()!!.single { it.name.startsWith("share_lyrics_") }
        assertTrue(jpeg.length() > 0)

        // Back on the post goes back to choosing the lines, not out of the page.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { "First light" in composeTexts() }
        assertTrue("First light" in composeTexts())
    }

    private fun composeTexts() = composeRoots(activity.window.decorView).flatMap { texts(it.semanticsOwner.rootSemanticsNode) }

    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
        val root = activity.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
    }

    /**
     * Checks done before each frame and gives up silently after 60 seconds. Callers assert
     * afterwards, so a timeout shows up as a failed assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) frame()
    }

    /**
     * Waits until a clickable node with the given text appears and invokes its click action
     * directly. It then runs one frame so the click's effects begin.
     */
    private fun tap(text: String) {
        var node: SemanticsNode? = null
        waitFor {
            node = composeRoots(activity.window.decorView).firstNotNullOfOrNull { clickableWith(it.semanticsOwner.rootSemanticsNode, text) }
            node != null
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    /**
     * Depth-first search that checks a node before its children. It returns the first node that
     * has both a click action and a Text entry equal to text.
     */
    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
        else node.children.firstNotNullOfOrNull { clickableWith(it, text) }

    /**
     * Collects TextView texts depth-first; views that are neither TextViews nor ViewGroups add
     * nothing.
     */
    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
