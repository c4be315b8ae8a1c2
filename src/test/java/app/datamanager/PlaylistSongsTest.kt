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
import kotlin.concurrent.thread

/** A user playlist's page (PlaylistDetailPageInitJob: asyncPlaylistVideoList(id)) lists the songs added to it. */
@RunWith(RobolectricTestRunner::class)
class PlaylistSongsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun <T> onDbThread(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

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
        val end = System.currentTimeMillis() + 10_000
        // The page's own load: a fresh list, filled by the refresh.
        val liveData = AudioDataManager.getPlaylistVideoLiveData("pl_7f3a")
        AudioDataManager.asyncPlaylistVideoList("pl_7f3a")
        while (liveData.value.isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Drive.mp3"), liveData.value.orEmpty().map { File(it.path!!).name })
    }
}
