package app.album

import android.os.Looper
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.music.ui.ListViewState
import app.music.ui.MusicHomeViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Albums and Artists tabs of the home pager (ArtistScreen → AlbumListViewModel, ArtistsScreen →
 * ArtistFeedViewModel): showing a tab loads its list from the media library.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumArtistTabsTest {

    private fun showTab(tab: Int, state: () -> ListViewState) {
        assertTrue(state().isLoading)
        HomePagerRouter.listIndexState.value = tab
        val end = System.currentTimeMillis() + 60_000
        while (state().isLoading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // With no songs the loading ends on the empty message.
        assertFalse(state().isLoading)
        assertTrue(state().showEmptyLayout)
    }

    @Test
    fun albumsTabWithNoSongsShowsTheEmptyMessage() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val viewModel = AlbumListViewModel()
        showTab(MusicHomeViewModel.TAB_ALBUMS) { viewModel.getUiState() }
        assertTrue(viewModel.adList.isEmpty())
    }

    @Test
    fun artistsTabWithNoSongsShowsTheEmptyMessage() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val viewModel = ArtistFeedViewModel()
        showTab(MusicHomeViewModel.TAB_ARTISTS) { viewModel.uiState }
        assertTrue(viewModel.adList.isEmpty())
    }
}
