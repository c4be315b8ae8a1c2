/*
 * Subscribes to WsController.sendFlow first, then has a fresh MusicPlayViewModel send the first
 * emoji from ReactionConfig. It pumps the main looper until the subscription has its first item or
 * a minute passes. The item must pair MsgType.CHAT_INFO with ChatInfoMsg(true, "emoji_1").
 */
package app.dallezo

import android.os.Looper
import app.context.AppContext
import app.musicplay.MusicPlayViewModel
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.ChatInfoMsg
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The in-session chat job: an emoji picked in the chat sheet goes to the partner as a chat_info message. */
@RunWith(RobolectricTestRunner::class)
class ChatSenderTest {
    @Test
    fun aPickedEmojiIsSentAsChatInfo() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // UNDISPATCHED on Unconfined runs the coroutine straight up to first(), so the collector
        // is in place before sendChat runs.
        val sent = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { WsController.sendFlow.first() }
        MusicPlayViewModel().sendChat(ReactionConfig.getEmojiItems()[0], true)
        val deadline = System.currentTimeMillis() + 60_000
        while (!sent.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("nothing sent", sent.isCompleted)
        // await runs only after isCompleted has held, so runBlocking returns at once with the
        // captured pair.
        assertEquals(MsgType.CHAT_INFO to ChatInfoMsg(true, "emoji_1"), runBlocking { sent.await() })
    }
}
