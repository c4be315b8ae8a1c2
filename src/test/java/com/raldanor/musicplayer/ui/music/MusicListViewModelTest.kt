/*
 * Drives MusicListViewModel from a ViewModelStore that the test owns. refreshList is launched in
 * the model's own scope, and the main looper is idled so the lists settle before they are read.
 * One test feeds plain and recently-added lists. One catches the route a long press produces,
 * through a temporary interceptor. One dispatches a sort and waits for the stored sort to change.
 * The store is cleared after each test, which cancels the model's scope.
 */
package com.raldanor.musicplayer.ui.music

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import app.compose.NavigationHelper
import app.compose.decodeUriOrEmpty
import app.intent2.HomePagerRouter
import app.intent2.MusicBatchOperatorPage
import app.music.ui.PlaylistType
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import media.NamedValue
import media.SortField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The song lists' view model: what it lists, and the sort it stores for the all-songs list. */
@RunWith(RobolectricTestRunner::class)
class MusicListViewModelTest {
    private val store = ViewModelStore()
    /**
     * NewInstanceFactory creates the model reflectively, so the model needs a constructor with no
     * arguments.
     */
    private val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[MusicListViewModel::class.java]

    @After
    fun clear() {
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(list: List<AudioInfo>) {
        viewModel.viewModelScope.launch { viewModel.refreshList(list) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * dateModify equals the index, so a higher index means a newer song; of 250 songs, song249 is
     * the newest.
     */
    private fun songs(count: Int) = (0 until count).map { AudioInfo(id = "song$it", dateModify = it.toLong()) }

    @Test
    fun listsTheSongsAndTheRecentlyAddedListKeepsTheNewest200() {
        show(songs(3))
        assertEquals(listOf("song0", "song1", "song2"), viewModel.allSongs.map { it.id })
        assertEquals(3, viewModel.viewState.count)
        assertFalse(viewModel.listViewState.isEmpty)

        viewModel.listType = PlaylistType.LastAddedList
        // The input is shuffled so the test checks that the recently-added list sorts by
        // dateModify itself. Of 250 songs it keeps song249 down to song50, which is 200 entries.
        show(songs(250).shuffled())
        assertEquals(200, viewModel.viewState.count)
        assertEquals((249 downTo 50).map { "song$it" }, viewModel.allSongs.map { it.id })

        show(emptyList())
        assertTrue(viewModel.listViewState.isEmpty)
        assertEquals(0, viewModel.allSongs.size)
    }

    @Test
    fun aLongPressInAListWhoseTitleHasASlashOpensItsBatchPage() {
        // The app's route resolver (set as HomePagerRouter starts) still resolves; the page is noted, not opened.
        val resolver = HomePagerRouter.let { NavigationHelper.routeInterceptor }
        val opened = mutableListOf<String>()
        // The interceptor records the route the previous resolver returns, or the raw route when
        // no resolver was set, and then returns an empty string.
        NavigationHelper.routeInterceptor = { route, flag, from -> opened += resolver?.invoke(route, flag, from) ?: route; "" }
        try {
            viewModel.apply { listType = PlaylistType.ArtistList; listId = "AC/DC"; playlistName = "AC/DC" }
            viewModel.dispatch(MusicUiAction.ToMusicBatchPage(viewModel.playlistName))   // a row's long press
            // music_batch_operator/{playlistId}/{playlistCover}/{listType}/{audioId}, each decoded by the page
            val args = opened.single().removePrefix(MusicBatchOperatorPage.route + "/").split("/").map { it.decodeUriOrEmpty() }
            assertEquals(listOf("AC/DC", "", PlaylistType.ArtistList.source, "AC/DC"), args)
        } finally {
            NavigationHelper.routeInterceptor = resolver
        }
    }

    @Test
    fun sortMenuStoresTheAllSongsSort() {
        val key = NamedValue("")
        val stored = AudioDataManager.getSortType(key)
        val storedDesc = AudioDataManager.isSortDesc(key)
        // Picks a field different from the one stored, so the assert below can only pass if the
        // dispatch actually wrote the new field.
        val field = if (stored == SortField.NAME) SortField.SIZE else SortField.NAME
        viewModel.dispatch(MusicUiAction.SortMusic(field, true))
        val deadline = System.currentTimeMillis() + 60_000
        while (!viewModel.scrollToFirst && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(viewModel.scrollToFirst)
        assertEquals(field, AudioDataManager.getSortType(key))
        assertFalse(AudioDataManager.isSortDesc(key))
        // Puts back the sort that was stored before, so later tests see the value this test found.
        app.codec.MediaConfig.setSort(2, "", stored, storedDesc)
    }
}
