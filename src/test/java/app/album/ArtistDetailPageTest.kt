package app.album

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import app.media.audio.AudioRepo
import datamanager.AudioDataManager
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
import org.robolectric.shadows.ShadowChoreographer
import testsupport.runPendingComposeFrame
import testsupport.composeRoots
import testsupport.texts

/**
 * An artist's page (route artist_detail/{artistName}, opened from the Artists tab's row):
 * ArtistListScreen lists the library's songs of that artist under the artist's name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class ArtistDetailPageTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anArtistsPageListsItsSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        runPendingComposeFrame()
        // Two songs found by the folder scan: the library gives both the same (untagged) artist.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Music")
        File(root, "First Tune.mp3").writeBytes(ByteArray(16))
        File(root, "Second Tune.mp3").writeBytes(ByteArray(16))
        onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        // The Artists tab's row opens the page with the library's name of the artist.
        AudioDataManager.queryAndNotifyArtistList()
        fun ours() = AudioDataManager.artistLiveData.value.orEmpty()
            .firstOrNull { it.audioList.orEmpty().any { song -> song.path.orEmpty().startsWith(root.path) } }
        val end = System.currentTimeMillis() + 60_000
        while (ours() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val artist = ours()!!.name.orEmpty()

        // The page holds an endless animation: with the choreographer paused, its frames come only as
        // the test moves the clock (idleFor), so each idling ends.
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { ArtistListScreen(artist, onBack = {}) }
        val view = activity.window.decorView
        var texts = emptyList<String>()
        val deadline = System.currentTimeMillis() + 60_000
        while ("Second Tune" !in texts && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            composeRoots(view).forEach { it.measureAndLayoutForTest() }
            texts = composeRoots(view).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        controller.pause().stop().destroy()
        assertTrue("artist songs not listed; on screen: $texts", "First Tune" in texts && "Second Tune" in texts)
    }
}
