/*
 * Fills RecommendViewModel's fallbackSongs with twelve songs and calls fetchRecommendData with no
 * plays recorded this week. It then idles the main looper every 20 ms until recommendSongs holds
 * ten songs or a minute passes. The checks require the fallback flag to be set and ten distinct
 * songs, each taken from the twelve supplied.
 */
package app.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The For-You (Discover) songs: with no song played this week, the page fills them from the fallback songs. */
@RunWith(RobolectricTestRunner::class)
class RecommendViewModelTest {

    @Test
    fun withoutPlaysThisWeekTheForYouListTakesTenDistinctFallbackSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[RecommendViewModel::class.java]
        try {
            // Twelve songs with distinct ids, two more than the ten expected, so the pick must
            // leave some out.
            val songs = (1..12).map { AppUtils.toAudioItem(AudioInfo(id = "song-$it")) }
            viewModel.fallbackSongs.addAll(songs)
            viewModel.fetchRecommendData()
            val end = System.currentTimeMillis() + 60_000
            while (viewModel.recommendSongs.size < 10 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(viewModel.needsFallback)
            // Counting distinct entries makes a repeated pick fail the check.
            assertEquals(10, viewModel.recommendSongs.distinct().size)
            assertTrue(songs.containsAll(viewModel.recommendSongs))
        } finally {
            store.clear()
        }
    }
}
