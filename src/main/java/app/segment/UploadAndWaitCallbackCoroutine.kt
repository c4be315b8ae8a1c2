/*
 * Requests an audio upload over the websocket, then waits for the finish message with the same md5
 * and returns its name.
 */
package app.segment

import com.raldanor.musicplayer.entity.UploadMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.ws.MsgType
import app.ws.WsController

suspend fun CoroutineScope.uploadAndWaitCallback(md5: String, size: Long, index: Int): String? {
    launch {
        // The delay gives the collection below time to start before the request is sent.
        delay(200)
        WsController.send(MsgType.UPLOAD_AUDIO, UploadMsg(md5, size, index))
    }
    // Suspends until the finish message for this md5 arrives
    return UploadFinishFlow(WsController.flowFor(MsgType.UPLOAD_AUDIO_FINISH), md5).first()?.name
}
