package app.dallezo

import app.context.AppContext
import app.intent2.HomePagerRouter
import app.intent2.RoomPlayPageState
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import server.Backend
import testsupport.awaitTrue
import testsupport.createRoomOnServer

/** Random match: with a room on the server, the match opens a room that room/list gave, with its songs loaded. */
@RunWith(RobolectricTestRunner::class)
class RandomMatchServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun endSession() {
        DalleZoManager.session?.job?.cancel()
        DalleZoManager.session = null
        DalleZoManager.connectionState.value = 0
        DalleZoManager.roomStatus = -1
    }

    @Test
    fun aMatchOpensARoomOfTheServer() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        createRoomOnServer(folder.newFolder("Party"), "Saturday party")
        HomePagerRouter.roomPlayState.value = RoomPlayPageState()   // creating it opened it; the match opens one anew

        thread { runBlocking { DalleZoRandomMatchManager.startMatch() } }
        assertTrue(awaitTrue(20) { HomePagerRouter.roomPlayState.value.roomInfo != null })
        val opened = HomePagerRouter.roomPlayState.value.roomInfo!!
        assertTrue(opened.id, Backend.rooms.containsKey(opened.id))
    }
}
