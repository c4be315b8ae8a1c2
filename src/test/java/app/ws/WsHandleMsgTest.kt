package app.ws

import com.raldanor.musicplayer.entity.PlayInfoMsg
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Listen Together messages: what one side sends (handleSendMsg) reaches the other side's flow of
 * that message type (handleReceiveMsg), a JSON object parsed into its class, a string as is.
 */
@RunWith(RobolectricTestRunner::class)
class WsHandleMsgTest {

    /** The frame the peer receives: the "data" object of what the sender wrote to the socket. */
    private suspend fun WsHandleMsg.relay(type: TypedMessage, payload: Any): String =
        JSONObject(handleSendMsg(type.type, "room1", payload)).getJSONObject("data").toString()

    @Test
    fun sentMessagesArriveOnTheirTypedFlows() = runBlocking {
        val sender = WsHandleMsg()
        val receiver = WsHandleMsg()
        val playInfoFlow = receiver.objectHandlers().getOrPut(MsgType.UPDATE_PLAY_INFO.type) { MutableSharedFlow() }
        val friendFlow = receiver.stringHandlers().getOrPut(DirectMessage.FRIEND_ENTER.type) { MutableSharedFlow() }
        val playInfo = async(start = CoroutineStart.UNDISPATCHED) { playInfoFlow.first() }
        val friend = async(start = CoroutineStart.UNDISPATCHED) { friendFlow.first() }

        val sent = PlayInfoMsg(md5 = "abc", playing = true, position = 42_000, loopMode = 2)
        receiver.handleReceiveMsg(sender.relay(MsgType.UPDATE_PLAY_INFO, sent))
        receiver.handleReceiveMsg(sender.relay(DirectMessage.FRIEND_ENTER, "user-7"))

        assertEquals(sent, playInfo.await())
        assertEquals("user-7", friend.await())
    }
}
