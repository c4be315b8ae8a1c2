package app.audio.dao

import app.audio.model.AudioCompleteHistoryInfo
import app.audio.model.AudioHistoryInfo
import app.context.AppContext
import com.raldanor.ta.database.MediaDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.onDbThread

/**
 * The song play history the data manager keeps (AudioDataManager.addPlayHistory / addPlayCount):
 * plays and completed plays are two tables of the one history DAO, each read back by song id.
 */
@RunWith(RobolectricTestRunner::class)
class PlayHistoryDaoTest {

    private lateinit var dao: AudioHistoryDao

    // Room refuses queries on the main thread, which is the test's thread.

    @Before
    fun openDatabase() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        dao = MediaDatabase.instance.audioHistoryDao()
    }

    @Test
    fun playsAndCompletedPlaysAreKeptApart() {
        onDbThread {
            dao.updateItems(AudioHistoryInfo("song-1", 1_000L, 2))
            dao.insert(AudioCompleteHistoryInfo("song-1", 2_000L, 5))
        }

        assertEquals(2, onDbThread { dao.findByKey("song-1") }.playCount)
        assertEquals(5, onDbThread { dao.findById("song-1") }.playCount)
        assertNull(onDbThread { dao.findByKey("song-2") })
    }

    @Test
    fun recentPlaysComeNewestFirstAndALaterPlayReplacesTheRow() {
        onDbThread {
            dao.updateItems(AudioHistoryInfo("old", 1_000L, 1))
            dao.updateItems(AudioHistoryInfo("new", 3_000L, 1))
            dao.updateItems(AudioHistoryInfo("old", 2_000L, 2))
        }

        val page = onDbThread { dao.listPage(10, 0) }

        assertEquals(listOf("new", "old"), page.map { it.audioId })
        assertEquals(2, page[1].playCount)
    }
}
