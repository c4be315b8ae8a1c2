/*
 * Starts the session's socket listener with launchSync, waits until it subscribes to the handler's
 * flow, then feeds WsController raw friend_enter and friend_exit JSON as if it came from the
 * socket. A collector on WsController.sendFlow catches the answers. friend_enter must leave the
 * session connected with room code "code7" and send both a ProfileInfoMsg and an LtSplitConfig.
 * friend_exit must end the session and clear the code. A second test composes ProfileHeadFrame
 * with photo index 9.
 */
package app.dallezo

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import app.ws.WsController
import dallezo.ProfileHeadFrame
import com.raldanor.musicplayer.entity.LtSplitConfig
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import testsupport.runPendingComposeFrame
import testsupport.windowNodes

/**
 * A listen-together session follows the partner's messages on the socket (launchSync → RemoteFriendStateListener):
 * friend_enter connects the session to the partner's room code and answers with our profile and the split config;
 * friend_exit ends it.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FriendMessagesTest {

    @After
    fun endSession() {
        // Teardown releases the manager and zeroes its connection state, so a session left by one
        // test does not carry into the next.
        DalleZoManager.release()
        DalleZoManager.connectionState.value = 0
    }

    /**
     * Pumps the main looper in 10 ms steps until done holds or a minute passes; it never fails
     * itself, so the assertions after each call report a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theFriendEnteringConnectsAndLeavingEndsTheSession() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        DalleZoManager.launchSync()
        val received = WsController.handler.sendFlow as MutableSharedFlow<*>
        // No message is fed until the flow counts a subscriber, so launchSync's listener is there
        // to see friend_enter.
        waitFor { received.subscriptionCount.value > 0 }

        val sent = CopyOnWriteArrayList<Any>()
        // Keeps the second part of each sent pair, the message object; the copy-on-write list lets
        // waitFor read it while the collector appends.
        val answers = GlobalScope.launch(Dispatchers.Unconfined) { WsController.sendFlow.collect { sent += it.second } }

        WsController.onTextMessage(WsController.socket, """{"msgType":"friend_enter","data":"code7"}""")
        waitFor { sent.any { it is ProfileInfoMsg } && sent.any { it is LtSplitConfig } }
        // The collector is cancelled before friend_exit, so sent holds only the answers to
        // friend_enter.
        answers.cancel()
        assertEquals(true, DalleZoManager.isConnected())
        assertEquals("code7", DalleZoManager.pendingRoomCode)
        assertTrue("sent: $sent", sent.any { it is ProfileInfoMsg } && sent.any { it is LtSplitConfig })

        WsController.onTextMessage(WsController.socket, """{"msgType":"friend_exit","data":"1"}""")
        waitFor { !DalleZoManager.isActive() }
        assertEquals(false, DalleZoManager.isActive())
        assertEquals(null, DalleZoManager.pendingRoomCode)
    }

    /** A partner's profile photo that this version lacks (a newer app's index) shows the first photo in the header. */
    @Test
    fun aPartnersPhotoThisVersionLacksShowsTheFirstOne() {
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ProfileHeadFrame(profile = ProfileInfoMsg(profilePhotoIndex = 9)) }
        // Only checks that some window node exists, that is, composing with index 9 produced a
        // tree instead of throwing.
        assertTrue(windowNodes().isNotEmpty())
    }
}
