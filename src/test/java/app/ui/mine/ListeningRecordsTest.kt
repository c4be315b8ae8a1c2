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
class ListeningRecordsTest {

    // Room refuses queries on the main thread, which is the test's thread.

    /**
     * A records tab sums the listening time and counts the songs played since its period began,
     * names the most listened artist, and leaves out plays from before the period.
     */
    @Test
    fun aTabCountsOnlyThePlaysOfItsPeriod() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        val periodStart = now - 60_000L
        onDbThread {
            CacheDataSource.insert(PlayHistoryInfo("1", "song-1", 60_000L, now, 1, 0, "Artist A"))
            CacheDataSource.insert(PlayHistoryInfo("2", "song-2", 30_000L, now, 2, 0, "Artist A"))
            CacheDataSource.insert(PlayHistoryInfo("3", "song-3", 45_000L, now, 1, 0, "Artist B"))
            CacheDataSource.insert(PlayHistoryInfo("4", "song-4", 99_000L, periodStart - 86_400_000L, 9, 0, "Artist C"))
        }

        val (figures, lists) = onDbThread {
            runBlocking { ListenRecordDataItemLoader(periodStart, emptyList(), ListeningRecordsViewModel()) }
        }

        assertEquals(135_000L to 3, figures)
        assertEquals(listOf("Artist A"), lists.first)
    }
}
