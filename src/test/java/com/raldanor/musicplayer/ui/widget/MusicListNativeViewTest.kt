/*
 * Loads songs into a MusicListViewModel kept in a ViewModelStore the test owns, hosts
 * MusicListNativeView in a bare activity through setContent, and finds the RecyclerView by walking
 * the window's view tree. The list is then measured and laid out by hand so rows get view holders,
 * which are read for their titles and clicked. Teardown destroys the activity before clearing the
 * store, then idles the main looper so queued callbacks run.
 */
package com.raldanor.musicplayer.ui.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.music.ui.PlaylistType
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The all-songs list view shows the view model's songs as rows; a row's more button opens its menu. */
@RunWith(RobolectricTestRunner::class)
class MusicListNativeViewTest {
    /**
     * Kept outside the activity, so the view model's lifetime is set by the test and ends only in
     * clear().
     */
    private val store = ViewModelStore()
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    /**
     * The activity goes first, then the store (which cancels viewModelScope), then an idle drains
     * whatever either posted.
     */
    @After
    fun clear() {
        controller.pause().stop().destroy()
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first in child order, returning the first RecyclerView met without searching inside
     * it, or null when the tree has none.
     */
    private fun find(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun rowsShowTheSongsAndMoreOpensTheSongMenu() {
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[MusicListViewModel::class.java]
        val songs = listOf("Alpha", "Beta", "Gamma").map { AudioInfo(id = it.lowercase(), songName = it).apply { title = it } }
        // viewModelScope runs on the main dispatcher, so the refresh only completes once the main
        // looper is idled on the next line, before the view is built.
        viewModel.viewModelScope.launch { viewModel.refreshList(songs) }
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.setup().get()
        activity.setContent { MusicListNativeView(viewModel, PlaylistType.ALL, true) }
        shadowOf(Looper.getMainLooper()).idle()
        val list = find(activity.window.decorView)!!
        // An exact 1080×1920 measure and layout gives the list room to bind its rows; without it
        // the view holder lookups below could return null and the !! would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Adapter positions 0 to 2 are expected to follow the order of the three songs given to
        // refreshList.
        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Alpha", "Beta", "Gamma"), rows.map { it.findViewById<TextView>(R.id.music_list_song_name)!!.text.toString() })
        // Row 1 is Beta, whose id is "beta" from the lowercase() mapping above.
        rows[1].findViewById<View>(R.id.music_list_more)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("beta", viewModel.moreClickInfo?.id)
        assertTrue(viewModel.viewState.showMoreMenu)
    }
}
