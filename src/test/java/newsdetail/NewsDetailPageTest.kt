package newsdetail

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.cache.CacheDataSource
import app.context.AppContext
import app.database.entity.NewDataInfo
import com.raldanor.musicplayer.db.BaseDatabase
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.composeRoots
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts

/** A news card's page (news_detail_page/{id}/{from}, as ItemPage opens it): the stored item is found by its id and its link heads the page. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailPageTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun closePage() {
        controller.destroy()
        onDbThread { BaseDatabase.instance.openHelper.writableDatabase.execSQL("DELETE FROM news_data_info WHERE id = ?", arrayOf("n-det")) }
    }

    @Test
    fun theCardsItemIsFoundAndItsLinkShown() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        onDbThread { CacheDataSource.insert(NewDataInfo("n-det", "Rain due", null, "https://news.example/rain", null, "feed", null, 1_000L, 0)) }

        runPendingComposeFrame()
        val activity = controller.setup().get()
        activity.setContent { NewsDetailPage(id = "n-det", from = "for_you", onBack = {}) }

        var shown = emptyList<String>()
        val deadline = System.currentTimeMillis() + 10_000
        while ("https://news.example/rain" !in shown && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            shown = composeRoots(activity.window.decorView).onEach { it.measureAndLayoutForTest() }
                .flatMap { texts(it.semanticsOwner.rootSemanticsNode) }
        }
        assertTrue(shown.toString(), "https://news.example/rain" in shown)
    }
}
