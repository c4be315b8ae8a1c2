/*
 * Scans a temporary Music folder holding two zero-filled mp3 files into the library database,
 * picks the album that holds a song from that folder, then composes AlbumDetailPage for it in a
 * bare activity. The check polls: it moves the main looper's clock, draws the decor view so
 * Compose lays out, and gathers every semantics text until "Second Tune" shows or a minute passes.
 * The activity is destroyed before the assertion, so a failing check still leaves it torn down.
 */
package app.album

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import org.robolectric.shadows.ShadowEnvironment
import testsupport.onDbThread
import java.io.File
import java.time.Duration
import testsupport.runPendingComposeFrame
import testsupport.composeRoots
import testsupport.texts

/**
 * An album's page (route album_detail/{albumName}, opened from the Albums tab's row): AlbumDetailPage
 * loads the album from the library (initAlbumInfo) and lists its songs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AlbumDetailPageTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anAlbumsPageListsItsSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        // Two untagged songs found by the folder scan: the library puts them in one album.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Music")
        File(root, "First Tune.mp3").writeBytes(ByteArray(16))
        File(root, "Second Tune.mp3").writeBytes(ByteArray(16))
        // Both library calls go through onDbThread rather than running on the test's own thread.
        onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        // The album is found by a song path under root, not by a name, because untagged files get
        // whatever album name the library assigns; a null album name becomes the empty string.
        val album = onDbThread { AudioRepo().getAlbumList() }
            .first { it.audioList.orEmpty().any { song -> song.path.orEmpty().startsWith(root.path) } }.name.orEmpty()

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { AlbumDetailPage(album, onBack = {}) }
        val view = activity.window.decorView
        var texts = emptyList<String>()
        // The loop is bounded by one minute of wall time; if the deadline passes, the assertion
        // reports the texts last seen.
        val deadline = System.currentTimeMillis() + 60_000
        while ("Second Tune" !in texts && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Drawing into a throwaway bitmap pushes a frame; coerceAtLeast(1) keeps the size
            // valid before the first layout, when the view may still be 0 by 0 and createBitmap
            // would throw.
            view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
            texts = composeRoots(view).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        controller.pause().stop().destroy()
        // Both titles must be present, because the loop stops as soon as "Second Tune" appears.
        assertTrue("album songs not listed; on screen: $texts", "First Tune" in texts && "Second Tune" in texts)
    }
}
