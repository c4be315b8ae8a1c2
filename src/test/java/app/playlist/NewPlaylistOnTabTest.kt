/*
 * Sets the home pager's tab index to the Playlists tab and waits for the tab's view model to fill
 * its list. It then creates "Night Drive" through the create dialog's view model and waits until
 * the tab's list holds a playlist of that name.
 */
package app.playlist

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.intent2.HomePagerRouter
import app.music.ui.CreatePlaylistViewModel
import app.music.ui.MusicHomeViewModel
import app.ui.widget.confirmCreate
import app.ui.widget.updateInputText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.awaitTrue

/** A playlist made with the Playlists tab's create dialog (its view model, source "playlist") is listed on the tab. */
@RunWith(RobolectricTestRunner::class)
class NewPlaylistOnTabTest {
    @Test
    fun theNewPlaylistIsListedOnThePlaylistsTab() {
        val tab = PlaylistViewModel()
        HomePagerRouter.listIndexState.value = MusicHomeViewModel.TAB_PLAYLIST
        // Waiting for the first load before creating means the later wait sees the list updated,
        // not merely loaded for the first time.
        assertTrue("the tab's list never loaded", awaitTrue { tab.adList.isNotEmpty() })
        val store = ViewModelStore()
        try {
            val dialog = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[CreatePlaylistViewModel::class.java]
            dialog.source = "playlist"
            dialog.updateInputText("Night Drive")
            dialog.confirmCreate { }
            assertTrue("not listed: ${tab.adList.map { it.playlist.name }}", awaitTrue { tab.adList.any { it.playlist.name == "Night Drive" } })
        } finally {
            // Clearing the store ends the dialog's view model even when an assert fails.
            store.clear()
        }
    }
}
