package com.raldanor.musicplayer.ui.music

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.codec.MediaConfig
import app.music.ui.PlaylistType
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import media.SortField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** The all-songs tab: the library scan finds the songs on the device's storage and the list shows them in the stored sort,
 * with its feed ad row. */
@RunWith(RobolectricTestRunner::class)
class AllSongsListTest {
    private val store = ViewModelStore()

    @After
    fun clear() {
        runBlocking { AudioDataManager.refreshJob?.join() }
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scansTheSongsOnStorageAndListsThemInTheStoredSort() {
        // The device's shared storage (Robolectric has none unless one is given).
        val storage = File(RuntimeEnvironment.getApplication().cacheDir, "sdcard")
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.addExternalDir(storage.path)
        val music = File(storage, "Music").apply { mkdirs() }
        listOf("Cherry", "Apple", "Banana").forEach { File(music, "$it.mp3").writeBytes(ByteArray(16)) }
        MediaConfig.setSort(2, "", SortField.NAME, false)

        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[MusicListViewModel::class.java]
        viewModel.init(PlaylistType.ALL, onFirstScanNoAudio = null)
        viewModel.initPageAll()
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline && viewModel.allSongs.size < 3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // A phone above 2.5 GB (the tests' 6 GB) gets the list's feed ad row, after the first two songs (feed_first_index 3).
        assertEquals(listOf("Apple", "Banana", "ad", "Cherry"), viewModel.allSongs.map { if (it.isAd) "ad" else it.getName() })
        assertEquals(3, viewModel.viewState.count)
    }
}
