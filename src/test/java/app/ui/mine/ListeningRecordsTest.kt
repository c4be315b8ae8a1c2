package app.ui.mine

import app.cache.CacheDataSource
import app.context.AppContext
import app.database.entity.PlayHistoryInfo
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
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

    /** The records page leaves out the songs the user hid, and only those, from a tab's most played songs. */
    @Test
    fun aTabLeavesOutOnlyHiddenSongs() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val now = System.currentTimeMillis()
        // A song whose file is gone is dropped from the lists, so both have one.
        fun song(id: String) = AudioInfo(id = id).apply {
            path = File(app.cacheDir, "$id.mp3").apply { writeText(id) }.path
            parentFolder = app.cacheDir.path
        }
        onDbThread {
            // The DAO's updateAudios is its INSERT OR REPLACE.
            MediaDatabase.instance.audioDao().updateAudios(song("shown-1"), song("hidden-1").apply { songStatus = 1 })
            CacheDataSource.insert(PlayHistoryInfo("11", "shown-1", 60_000L, now, 1, 0, "Artist D"))
            CacheDataSource.insert(PlayHistoryInfo("12", "hidden-1", 60_000L, now, 5, 0, "Artist E"))
        }
        val viewModel = ListeningRecordsViewModel()

        // The library outlives the test: its songs leave it at the end, as other tests list the library.
        val (_, lists) = try {
            onDbThread { runBlocking { ListenRecordDataItemLoader(now - 60_000L, viewModel.fetchRecords(), viewModel) } }
        } finally {
            onDbThread { MediaDatabase.instance.audioDao().deleteAudios(AudioInfo(id = "shown-1"), AudioInfo(id = "hidden-1")) }
        }

        assertEquals(listOf("shown-1"), lists.second.map { it.audioId })
    }
}
