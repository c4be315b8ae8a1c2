/*
 * Runs a room's whole life against the in-process server. createRoomOnServer uploads the folder's
 * two songs and creates the room; after that, MyListeningRoomViewModel, EditRoomViewModel,
 * ReportRoomSubmitJob and the delete action each talk to that server. Each step is checked against
 * the server's own records (AppServer.store, the held room's name, Backend.reports, Backend.rooms)
 * and not only against the view models.
 */
package app.room

import androidx.compose.runtime.mutableStateOf
import app.context.AppContext
import app.ui.widget.ReportRoomSubmitJob
import com.raldanor.musicplayer.ui.room.RoomType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import server.AppServer
import server.Backend
import testsupport.awaitTrue
import testsupport.createRoomOnServer

/**
 * One's own listening rooms against the app's server: a room created from two local songs (their files uploaded,
 * then room/create) is found in my rooms, edited, reported and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class MyRoomServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun createFindEditReportAndDeleteARoom() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val root = folder.newFolder("Trip")
        val held = createRoomOnServer(root, "Road trip")
        // Each song's file is on the server under the md5 the room names it by.
        assertEquals(2, held.songs.size)
        val one = held.songs.single { it.get("song_name").asString.startsWith("one") }
        // The store is keyed by the URL's path, which is fileUrl(md5) with AppServer.base removed.
        // Equal bytes show that the upload sent the local file unchanged.
        assertArrayEquals(File(root, "one.mp3").readBytes(),
            AppServer.store.get(Backend.fileUrl(one.get("md5").asString).removePrefix(AppServer.base)))

        val mine = MyListeningRoomViewModel()
        // The list loads asynchronously, so the test waits until the created room's item id
        // appears in it.
        assertTrue(awaitTrue { mine.roomList.any { it.id == held.item } })
        val room = mine.roomList.single { it.id == held.item }
        assertEquals("Road trip", room.title)

        val edit = EditRoomViewModel()
        edit.handleAction(CreateRoomEvent.InitPage(room))
        // The title is changed and saved only after InitPage has loaded both of the room's songs
        // into existingItems.
        assertTrue(awaitTrue { edit.existingItems.size == 2 })
        edit.title.value = "Road trip, the way back"
        SaveEditAction(edit)()
        assertTrue(awaitTrue { held.name == "Road trip, the way back" })

        // The job is called directly with a fresh false state and an empty callback; for the
        // argument 2, the server is expected to record reason "3".
        runBlocking { ReportRoomSubmitJob(mutableStateOf(false), room.id, room.title, room.cover, 2, RoomType.User) {} }
        assertTrue(Backend.reports.any { it["r_item"] == room.id && it["reason"] == "3" })

        mine.onAction(MyListeningRoomAction.DeleteRoomEvent(room))
        // The delete is checked on both sides: the room must be gone from the server's rooms and
        // from the view model's list.
        assertTrue(awaitTrue { !Backend.rooms.containsKey(held.item) && mine.roomList.none { it.id == held.item } })
    }
}
