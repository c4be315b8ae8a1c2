package app.datamanager

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import datamanager.AudioDataManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import testsupport.onDbThread

/**
 * A user playlist's page (PlaylistDetailPageInitJob: asyncPlaylistVideoList(id)) lists the songs added to it,
 * and the playlists' sync (startVideoListSync) fills the lists of open playlists.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistSongsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aUserPlaylistListsItsSongsById() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Road").also { File(it, "Drive.mp3").writeBytes(ByteArray(16)) }
        onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        val song = onDbThread { AudioDataManager.queryAllVisibleAudio() }.single()
        // A created playlist gets a generated id, not its name.
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_7f3a", "Road trip", fileType = 1)) }
        onDbThread { AudioDatabase.playlistDao.insertCrossRefsAndCache(PlaylistCrossRef("pl_7f3a", song.id, 1L)) }
        val end = System.currentTimeMillis() + 60_000
        // The page's own load: a fresh list, filled by the refresh.
        val liveData = AudioDataManager.getPlaylistVideoLiveData("pl_7f3a")
        // The refresh it launches is the job a caller waits on, as the favourites' start does.
        val refresh = AudioDataManager.asyncPlaylistVideoList("pl_7f3a")!!
        while ((!refresh.isCompleted || liveData.value.isNullOrEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Drive.mp3"), liveData.value.orEmpty().map { File(it.path!!).name })
    }

    @Test
    fun thePlaylistSyncFillsAnOpenPlaylistsSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Gym").also { File(it, "Lift.mp3").writeBytes(ByteArray(16)) }
        onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        val song = onDbThread { AudioDataManager.queryAllVisibleAudio() }.single()
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_9c21", "Workout", fileType = 1)) }
        onDbThread { AudioDatabase.playlistDao.insertCrossRefsAndCache(PlaylistCrossRef("pl_9c21", song.id, 1L)) }
        // The playlist's page is open: its list is in the map when the sync runs.
        val liveData = AudioDataManager.getPlaylistVideoLiveData("pl_9c21")
        // A sync left by an earlier test would make this call return null.
        kotlinx.coroutines.runBlocking { AudioDataManager.syncJob?.join() }
        AudioDataManager.syncJob = null
        val sync = AudioDataManager.startVideoListSync()!!
        val end = System.currentTimeMillis() + 60_000
        while (!sync.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, "Workout" in AudioDataManager.playlistLiveData.value.orEmpty().map { it.name })
        assertEquals(listOf("Lift.mp3"), liveData.value.orEmpty().map { File(it.path!!).name })
        assertEquals(null, AudioDataManager.syncJob)
    }
}
