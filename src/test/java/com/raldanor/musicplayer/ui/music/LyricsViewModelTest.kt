package com.raldanor.musicplayer.ui.music

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lyrics.LyricItem
import lyrics.LyricsInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.awaitTrue
import java.io.File

/**
 * The lyrics job: a song's lyrics are applied to the lyric view and the line at a play position is
 * chosen. (The parser itself can't run here: its filter word is decoded by the app's native library.)
 */
@RunWith(RobolectricTestRunner::class)
class LyricsViewModelTest {
    private val store = ViewModelStore()
    private val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[LyricsViewModel::class.java]

    @After
    fun clear() {
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appliesTheSongsLyricsAndChoosesTheLineAtThePlayPosition() {
        val reported = mutableListOf<Int>()
        viewModel.onHasLyricsChange = { reported += it }
        viewModel.setCurAudioId("song1")
        val lyrics = LyricsInfo("", listOf(LyricItem("First", 0), LyricItem("Second", 5000), LyricItem("Third", 9000)), true)
        val job = viewModel.viewModelScope.launch { viewModel.updateLyric(500, lyrics) }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val state = viewModel.getLyricViewState()
        assertEquals(listOf("First", "Second", "Third"), state.lrc.map { it.text })
        assertTrue(state.hasLyrics.value)
        assertEquals("song1", state.curUid.value)
        assertEquals(listOf(1), reported)

        // The line offset (500 ms) moves the position forward: 4600 ms already shows the second line.
        state.scrollToPosition(4600)
        assertEquals(1, state.lineIndex.value)
        state.scrollToPosition(9500)
        assertEquals(2, state.lineIndex.value)
    }

    @Test
    fun importingAFileThatIsNoLyricsFileEndsTheSearchingState() {
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "song.mp3").apply { writeText("not lyrics") }
        viewModel.importLyrics("song1", true, Uri.fromFile(picked))
        assertTrue(awaitTrue { !viewModel.getViewState().isSearching })
    }
}
