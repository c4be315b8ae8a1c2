package app.room

import android.os.Looper
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.awaitTrue
import org.robolectric.Shadows.shadowOf

/** Editing one's room (my rooms → edit_my_room): saving with songs added asks first to upload just those songs. */
@RunWith(RobolectricTestRunner::class)
class EditRoomSaveTest {
    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    private fun song(id: String, mb: Long) =
        AppUtils.toAudioItem(AudioInfo(id = id, size = mb * 1024 * 1024).apply { md5 = "md5-$id" })

    @Test
    fun addedSongsAreConfirmedWithTheirUploadSize() {
        val vm = EditRoomViewModel()
        val inRoom = song("a", 7)
        vm.originalItems.add(inRoom)
        vm.existingItems.add(inRoom)

        vm.handleAction(CreateRoomEvent.UpdateSelectSongs(listOf(inRoom, song("b", 3))))
        SaveEditAction(vm)()

        assertTrue(vm.getUiState().showNoticeDialog)
        awaitTrue { vm.getUiState().fileSize == "3Mb" }
        // Only the song that isn't on the server yet counts.
        assertEquals("3Mb", vm.getUiState().fileSize)
    }
}
