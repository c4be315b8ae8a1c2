/*
 * Creates PlaylistViewModel, switches the home pager to the playlist tab, and polls the main
 * looper until the view model's list fills, then checks its first entry, its ad row and its
 * loading flag.
 */
package app.playlist

import android.os.Looper
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Playlists tab (home pager → PlaylistScreen → PlaylistViewModel): showing the tab lists the playlists. */
@RunWith(RobolectricTestRunner::class)
class PlaylistTabTest {
    @Test
    fun showingTheTabListsCreateEntryThenPlaylistsThenTheAdRow() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val viewModel = PlaylistViewModel()
        // Changing the pager index after the view model exists is what the test awaits a reaction
        // to.
        HomePagerRouter.listIndexState.value = MusicHomeViewModel.TAB_PLAYLIST
        val end = System.currentTimeMillis() + 60_000
        while (viewModel.adList.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val ids = viewModel.adList.map { it.playlist.id }
        // The list opens with the create entry, before any real playlist.
        assertEquals("add_play_list_id", ids.first())
        assertTrue(viewModel.adList.last().isAd)
        // Loading is over once the list has been filled.
        assertTrue(!viewModel.getAdState().isLoading)
    }
}
