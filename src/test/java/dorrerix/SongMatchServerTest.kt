package dorrerix

import app.context.AppContext
import app.media.audio.AudioRepo
import app.media6.MediaDelegate
import app.music.ui.DorreRixViewModel
import app.music.ui.FixDataAction
import datamanager.AudioDataManager
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import testsupport.awaitTrue
import testsupport.onDbThread

/**
 * Fixing song info: the match run sends the songs' titles to the server, a song whose title the catalogue holds gets
 * that entry's title and artist as its match (another song none), and the fix page's Fix applies it to the song.
 */
@RunWith(RobolectricTestRunner::class)
class SongMatchServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aMatchingSongGetsTheCataloguesTitleAndArtist() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val root = folder.newFolder("Fix")
        listOf("track one.mp3", "a walk outside.mp3").forEach { File(root, it).writeBytes(it.toByteArray()) }
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        val track = songs.single { it.path!!.endsWith("track one.mp3") }
        val other = songs.single { it !== track }

        thread { runBlocking { SongMatchJob(songs, false, false)(this) } }.join()
        awaitTrue(5) { onDbThread { MediaDelegate.audioFixDelegate.getFixedAudioInfos() }.any { it.audioId == track.audioId } }
        val matches = onDbThread { MediaDelegate.audioFixDelegate.getFixedAudioInfos() }
        val match = matches.single { it.audioId == track.audioId }
        assertEquals("Morning Light" to "Ana Reis", match.songName to match.singerName)
        assertTrue(matches.none { it.audioId == other.audioId })

        fun stored() = onDbThread { AudioDataManager.queryAudioById(track.audioId) }
        if (stored()?.dorreRixStatus != 2) {   // not applied by the auto fix: the fix page applies it
            AudioDataManager.previousAudioLiveData.value = songs.map { onDbThread { AudioDataManager.queryAudioById(it.audioId) }!! }
            val page = DorreRixViewModel()
            assertTrue(awaitTrue { page.fixList.any { it.uiAudioInfo.audioInfo.audioId == track.audioId } })
            FixDataAction(page, page.fixList.indexOfFirst { it.uiAudioInfo.audioInfo.audioId == track.audioId })()
        }
        assertTrue(awaitTrue { stored()?.dorreRixStatus == 2 })
        assertEquals("Morning Light" to "Ana Reis", stored()!!.dorreRixName to stored()!!.fixArtist)
    }
}
