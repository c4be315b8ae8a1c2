/*
 * Checks that plain text placed on the clipboard makes MusicLyricsSearchViewModel show its copy
 * window. A SaveLyricsAction then writes that text to a file named after the song id, inside the
 * app's lyrics directory, and records the file's path. The test polls the lyrics query on a worker
 * thread until the record appears or 60 seconds pass. It then compares both the stored path and
 * the file's content.
 */
package app.music.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import app.context.AppContext
import datamanager.AudioDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/**
 * The manual lyrics search (the player's "search lyrics" opens MusicLyricsSearchPage): lyrics the
 * user copies in its browser are offered, and confirming stores them as the song's lyrics.
 */
@RunWith(RobolectricTestRunner::class)
class LyricsSearchCopyTest {

    @Test
    fun copiedLyricsAreStoredForTheSong() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        // The song id is both the lyrics file's name and the key that queryLyrics is asked for
        // below.
        val viewModel = MusicLyricsSearchViewModel().apply { songId = "song-1" }
        val lyrics = "[00:01.00]First line\n[00:05.00]Second line"

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("lyrics", lyrics))
        // Running the main looper delivers the clipboard change to the view model before its
        // window flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.showCopyWindow.value)

        viewModel.handleAction(UiEvent.SaveLyricsAction("First", "Singer"))

        val file = File(File(app.filesDir, "lyrics"), "song-1")
        var stored: String? = null
        val end = System.currentTimeMillis() + 60_000
        while (stored == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // queryLyrics runs on a short-lived thread that is joined, which keeps the database
            // call off the test's main thread.
            thread { stored = AudioDataManager.queryLyrics("song-1")?.lyricsPath }.join()
        }
        assertEquals(file.path, stored)
        assertEquals(lyrics, file.readText())
    }
}
