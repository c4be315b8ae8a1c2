/*
 * Scans a temporary folder holding two 16-byte songs into the database and shows
 * FolderSongDetailPage for it in a Robolectric activity. It reads the texts of the Compose
 * semantics tree frame by frame until the second song appears or 60 seconds pass. The page must
 * show the folder's name followed by its song count in brackets, and each song's title without its
 * extension.
 */
package app.hide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.media.audio.AudioRepo
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowEnvironment
import testsupport.onDbThread
import java.io.File
import java.time.Duration
import testsupport.runPendingComposeFrame
import testsupport.composeRoots

/**
 * A hidden folder's songs (route folder_song_detail_page/{type}/{folder}, the hide-by-folder page's
 * row): FolderSongDetailPage lists the folder's songs under the folder's name and count.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class FolderSongDetailPageTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aFoldersSongsAreListedUnderItsName() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Hidden Mix")
        File(root, "Alpha Tune.mp3").writeBytes(ByteArray(16))
        File(root, "Beta Tune.mp3").writeBytes(ByteArray(16))
        onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // The page gets the media type and the folder's full path, the same path the scan stored.
        controller.get().setContent { FolderSongDetailPage("audio", root.path) }
        val view = controller.get().window.decorView
        var texts = emptyList<String>()
        val deadline = System.currentTimeMillis() + 60_000
        // Each round runs 100 ms of main-looper work and draws the window into a bitmap at least 1
        // by 1 pixel, since createBitmap rejects a zero size, so pending frames compose before the
        // tree is read.
        while ("Beta Tune" !in texts && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
            texts = composeRoots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.flatMap { texts(it) }
        }
        // The activity is torn down before asserting, so it ends even when the assertion fails.
        controller.pause().stop().destroy()
        assertTrue("folder songs not listed; on screen: $texts", "Hidden Mix(2)" in texts && "Alpha Tune" in texts && "Beta Tune" in texts)
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Each text of a node is a separate entry, so titles can be matched whole.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
}
