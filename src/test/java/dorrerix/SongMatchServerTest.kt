package dorrerix

import android.media.MediaMetadataRetriever
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.compose.getDisplayTitle
import app.context.AppContext
import app.mascot.MascotRuntimeState
import app.media.audio.AudioRepo
import app.media6.MediaDelegate
import app.music.ui.DorreRixPage
import app.music.ui.DorreRixViewModel
import app.music.ui.FixDataAction
import datamanager.AudioDataManager
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import server.AppServer
import server.Backend
import testsupport.awaitTrue
import testsupport.clickInWindows
import testsupport.onDbThread
import testsupport.probeAudio
import testsupport.runPendingComposeFrame
import testsupport.tone

/**
 * Fixing song info: the match run sends the songs' titles to the server, a song whose title the catalogue holds gets
 * that entry's title and artist as its match (another song none), and the fix page's Fix applies it to the song.
 * Undone on the fix page (Undo, then the reason dialog's OK), the song shows its own title again, and its first 30
 * seconds, cut by FFmpeg, arrive on the server with the report.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class SongMatchServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aMatchingSongGetsTheCataloguesTitleAndArtist() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val root = folder.newFolder("Fix")
        // its title tag, as the phone's metadata retriever reads it when the library's first load reads the tags
        ShadowMediaMetadataRetriever.addMetadata(tone(File(root, "track one.mp3"), 40).path, MediaMetadataRetriever.METADATA_KEY_TITLE, "track one")
        File(root, "a walk outside.mp3").writeBytes("a walk outside".toByteArray())
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        val track = songs.single { it.path!!.endsWith("track one.mp3") }
        val other = songs.single { it !== track }

        thread { runBlocking { SongMatchJob(songs, false, false)(this) } }.join()
        // the auto fix (on by default) applied the one match: the run ends done (4), with no song failed
        assertEquals(4 to 0, MascotRuntimeState.dorreRixData.value.let { it.status to it.dorreRixCount })
        awaitTrue { onDbThread { MediaDelegate.audioFixDelegate.getFixedAudioInfos() }.any { it.audioId == track.audioId } }
        val matches = onDbThread { MediaDelegate.audioFixDelegate.getFixedAudioInfos() }
        val match = matches.single { it.audioId == track.audioId }
        assertEquals("Morning Light" to "Ana Reis", match.songName to match.singerName)
        assertTrue(matches.none { it.audioId == other.audioId })

        fun stored() = onDbThread { AudioDataManager.queryAudioById(track.audioId) }
        if (stored()?.dorreRixStatus != 2) {   // not applied by the auto fix: the fix page applies it
            AudioDataManager.previousAudioLiveData.value = songs.map { onDbThread { AudioDataManager.queryAudioById(it.audioId) }!! }
            // the library's first load reads the songs' tags and stores them before the fix page is used
            assertTrue(awaitTrue { songs.all { onDbThread { AudioDataManager.queryAudioById(it.audioId) }!!.isLoadDetail } })
            val page = DorreRixViewModel()
            assertTrue(awaitTrue { page.fixList.any { it.uiAudioInfo.audioInfo.audioId == track.audioId } })
            FixDataAction(page, page.fixList.indexOfFirst { it.uiAudioInfo.audioInfo.audioId == track.audioId })()
        }
        assertTrue(awaitTrue { stored()?.dorreRixStatus == 2 })
        assertEquals("Morning Light" to "Ana Reis", stored()!!.dorreRixName to stored()!!.fixArtist)

        runPendingComposeFrame()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            controller.get().setContent { DorreRixPage() }
            awaitTrue(1) { false }   // the page's own load (its refresh of the song lists) settles first
            AudioDataManager.previousAudioLiveData.value = listOf(stored()!!)
            val context = controller.get()
            assertNotNull("the applied fix shows Undo", clickInWindows(context.getString(2131953109)))
            assertNotNull("the reason dialog", clickInWindows(context.getString(2131952494)))
            assertTrue(awaitTrue { stored()?.dorreRixStatus == 0 })
            assertEquals("track one" to null, stored()!!.getDisplayTitle() to stored()!!.dorreRixName)
            val cut = { Backend.uploads.values.firstOrNull { it.startsWith("files/pre_song_fb/") && AppServer.store.has(it) } }
            assertTrue("the cut arrives", awaitTrue { cut() != null })
            val file = File(folder.root, "cut.mp3").apply { writeBytes(AppServer.store.get(cut()!!)!!) }
            assertEquals(30.0, probeAudio(file).second, 0.5)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
