package app.room

import android.os.Looper
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.awaitTrue
import org.robolectric.Shadows.shadowOf

/** Creating a room: the song picker of the create page (open, tick, confirm) and the size shown for the upload. */
@RunWith(RobolectricTestRunner::class)
class CreateRoomSongPickerTest {
    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    private fun song(id: String, mb: Long) = AppUtils.toAudioItem(AudioInfo(id = id, size = mb * 1024 * 1024))

    @Test
    fun confirmTakesExactlyTheTickedSongsAndShowsTheirSize() {
        val room = CreateRoomViewModel()
        val picker = SelectSongViewModel()
        val kept = song("a", 2)
        room.pendingUploads.add(kept)

        room.openSelectSong(picker)
        assertTrue(room.viewState.showSelectSong)
        picker.initSelection(listOf(kept, song("b", 3), song("c", 5)), room.selectedSongs)
        picker.onItemClick(kept)                // unticks the song already in the room
        picker.onItemClick(picker.songList[2])  // ticks "c"
        room.confirmSelectSong(picker)

        assertEquals(listOf("c"), room.selectedSongs.map { it.id })
        assertFalse(room.viewState.showSelectSong)
        assertTrue(picker.selectedList.isEmpty() && picker.songList.isEmpty())
        // The size is summed off the main thread, then shown.
        awaitTrue { room.viewState.uploadSize != "-M" }
        assertEquals("5Mb", room.viewState.uploadSize)
    }
}
