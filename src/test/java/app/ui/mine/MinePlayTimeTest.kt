package app.ui.mine

import app.cache.CacheDataSource
import app.context.AppContext
import app.database.entity.PlayHistoryInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.onDbThread

@RunWith(RobolectricTestRunner::class)
class MinePlayTimeTest {

    // Room refuses queries on the main thread, which is the test's thread.

    /** The Me page's playtime card shows all the time listened, in hours and the minutes left over. */
    @Test
    fun playtimeCardShowsHoursAndMinutes() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The database is one per process, so other tests' plays may already be in it.
        val before = onDbThread { CacheDataSource.getLastPlayTime() }
        onDbThread {
            CacheDataSource.insert(PlayHistoryInfo("mine-1", "mine-song-1", 3_600_000L, 1L, 3, 0, "Artist A"))
            CacheDataSource.insert(PlayHistoryInfo("mine-2", "mine-song-2", 1_800_000L, 2L, 1, 0, "Artist B"))
        }
        val total = before + 5_400_000L
        val viewModel = MineViewModel()

        onDbThread { runBlocking { fetchPlayTimeCoroutine(viewModel) } }

        assertEquals("${total / 3_600_000L} h ${total / 60_000L % 60} min", viewModel.playTimeText.value)
    }
}
