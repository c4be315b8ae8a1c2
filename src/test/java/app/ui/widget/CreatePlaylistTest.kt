/*
 * Exercises CreatePlaylistViewModel on its own. Text is set with updateInputText, and
 * confirmCreate is called with a callback that records each close result. Outcomes are read from
 * the latest toast, the callback list and the playlist table. All three steps share one view model
 * and one database, so the duplicate case depends on the playlist made in the second step. Results
 * arrive as main-looper work, hence the polling wait after each confirm.
 */
package app.ui.widget

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.music.ui.CreatePlaylistViewModel
import com.raldanor.musicplayer.R
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.onDbThread

/**
 * The create-playlist dialog's confirm (confirmCreate): a blank name is refused, a new name makes the
 * playlist and closes the dialog (true) with the field cleared, and a name in use is refused.
 */
@RunWith(RobolectricTestRunner::class)
class CreatePlaylistTest {

    /**
     * Idles the main looper until the check passes or 60 seconds pass; on timeout it returns
     * silently and leaves the assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * ShadowToast keeps the latest toast across steps, so the duplicate step waits for its own
     * text rather than for any non-null toast.
     */
    private fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun blankAndTakenNamesAreRefusedANewOneIsCreated() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val store = ViewModelStore()
        try {
            val dialog = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[CreatePlaylistViewModel::class.java]
            // Opened from the player: no playlist page is opened afterwards.
            dialog.source = "play_details"
            val closed = mutableListOf<Boolean>()

            dialog.updateInputText("   ")
            dialog.confirmCreate { closed += it }
            idleUntil { lastToast() != null }
            assertEquals(app.getString(R.string.no_empty), lastToast())

            dialog.updateInputText("Road trip")
            dialog.confirmCreate { closed += it }
            idleUntil { closed.isNotEmpty() }
            assertEquals(listOf(true), closed)
            assertEquals("", dialog.inputText)
            // The playlist is looked up in the database by name, rather than relying on the
            // callback alone.
            assertNotNull(onDbThread { runBlocking { AudioDataManager.getPlaylistByName("Road trip") } })

            dialog.updateInputText("Road trip")
            dialog.confirmCreate { closed += it }
            idleUntil { lastToast() == app.getString(R.string.duplicate_name) }
            assertEquals(app.getString(R.string.duplicate_name), lastToast())
            // The refused duplicate adds no callback entry, so the list still holds only the first
            // close.
            assertEquals(listOf(true), closed)
        } finally {
            store.clear()
        }
    }
}
