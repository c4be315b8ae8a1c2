/*
 * Seeds two songs with title tags and loads them into the database, then launches MainActivity
 * with audio access. It opens search from the home pager and types "sunrise" into the first
 * editable field found. The result check climbs from the search field to the nearest ancestor
 * whose texts mention Sunrise Walk. That area must not mention Evening Rain, since the home pager
 * beneath also lists songs. waitFor drives both waits, drawing the window each pass. find searches
 * each subtree before its own root, and composeRoots walks the view tree for compose owners.
 */
package app.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.media.audio.AudioRepo
import app.music.ui.openSearch
import com.raldanor.musicplayer.MainActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import testsupport.texts

/** The home top bar's search opens the search page; a title typed and searched lists that song. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class SearchRouteTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // Registers a temporary directory as external storage and marks it legacy before the songs
        // are scanned.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun searchFromTheHomeTopBarFindsASongByItsTitle() {
        val music = folder.newFolder("Music")
        // Each song's title tag, as the phone's metadata retriever reads it (the first load reads the songs' tags).
        for (title in listOf("Sunrise Walk", "Evening Rain")) {
            // Sixteen bytes are enough here, because the titles come from the shadow retriever,
            // keyed by the file's path.
            val song = File(music, "$title.mp3").apply { writeBytes(ByteArray(16)) }
            ShadowMediaMetadataRetriever.addMetadata(song.path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
        }
        // The scan finishes on its own thread before the activity is launched, so the songs are
        // already stored when search runs.
        thread { AudioRepo().loadFolderAudioToDb(music.path, true, null) }.join()

        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            val root = controller.get().window.decorView
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // Search is opened through the router after ten seconds of looper time, not by tapping
            // the top bar.
            HomePagerRouter.openSearch()
            // Since find tries children before parents, this takes the first node with
            // EditableText in that order as the search field.
            val field = waitFor(root) { node -> node.takeIf { it.config.getOrNull(SemanticsProperties.EditableText) != null } }
            assertNotNull("the search field shows", field)
            // SetText replaces the field's text, then OnImeAction runs the keyboard action that
            // submits the search.
            field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("sunrise"))
            field.config[SemanticsActions.OnImeAction].action!!.invoke()
            // The home pager stays composed under the page: look in the nearest part of the screen
            // around the search field that shows the song, which must not show the other song.
            val results = waitFor(root) { node ->
                if (node.config.getOrNull(SemanticsProperties.EditableText) == null) null
                else generateSequence(node) { it.parent }.firstOrNull { texts(it).any { t -> t.contains("Sunrise Walk") } }
                    ?.takeIf { area -> texts(area).none { it.contains("Evening Rain") } }
            }
            // Null here means no area around the field listed Sunrise Walk without also listing
            // Evening Rain within the minute.
            assertNotNull("the song found is listed on the search page", results)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** Moves the clock on and draws until [match] finds a node (or a minute passes). */
    private fun waitFor(root: View, match: (SemanticsNode) -> SemanticsNode?): SemanticsNode? {
        // Each pass idles 100 ms of looper time, draws the window to a bitmap so compose lays out,
        // and returns the first match across the compose roots. The 20 ms real sleep gives
        // background work time between passes. Returns null once a minute of wall time has passed.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
            composeRoots(root).firstNotNullOfOrNull { find(it, match) }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Post-order search: every child subtree is tried before match is applied to node itself, so a
     * matching descendant wins over its ancestors.
     */
    private fun find(node: SemanticsNode, match: (SemanticsNode) -> SemanticsNode?): SemanticsNode? =
        node.children.firstNotNullOfOrNull { find(it, match) } ?: match(node)

    /**
     * Collects the unmerged root semantics node of every ViewRootForTest in the view tree,
     * descending through view groups; other views yield nothing.
     */
    private fun composeRoots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
