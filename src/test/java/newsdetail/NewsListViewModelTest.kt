/*
 * Stores two news items through CacheDataSource on a separate thread, then sends Enter to
 * NewsListViewModel. It polls, idling the main looper, until newsItems holds two entries. Titles
 * are sorted before comparing, so the order the page shows them in isn't checked.
 */
package newsdetail

import android.os.Looper
import app.cache.CacheDataSource
import app.context.AppContext
import app.database.entity.NewDataInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The news list page (news_list_page): entering it shows the stored news. */
@RunWith(RobolectricTestRunner::class)
class NewsListViewModelTest {

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun enteringThePageListsTheStoredNews() {
        // The insert runs on its own thread and join() waits for it, so the rows exist before the
        // page is entered.
        thread {
            CacheDataSource.insert(
                NewDataInfo("n1", "Older", null, "https://news/1", null, "feed", null, 1_000L, 0),
                NewDataInfo("n2", "Newer", null, "https://news/2", null, "feed", null, 2_000L, 0)
            )
        }.join()

        val vm = NewsListViewModel()
        vm.handleAction(NewsListAction.Enter)
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 s at 20 ms per pass; a timeout leaves fewer items, and the assertion
        // below then fails.
        while (vm.newsItems.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Newer", "Older"), vm.newsItems.mapNotNull { it.title }.sorted())
    }
}
