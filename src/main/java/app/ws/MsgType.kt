package app.ws

import com.raldanor.musicplayer.entity.ChatInfoMsg
import com.raldanor.musicplayer.entity.LtSplitConfig
import com.raldanor.musicplayer.entity.PlayInfoMsg
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import com.raldanor.musicplayer.entity.UploadFinishMsg
import com.raldanor.musicplayer.entity.UploadMsg

/**
 * Messages whose payload is a JSON object of [clazz]. The type is the "msgType" on the wire, as
 * RemoteFriendStateListener matches it; WsHandleMsg parses a received payload into clazz.
 */
class MsgType<T> private constructor(private val messageType: String, val clazz: Class<T>) : TypedMessage {

    override fun getType(): String = messageType

    companion object {
        @JvmField val UPDATE_PLAY_INFO = MsgType("play_info", PlayInfoMsg::class.java)
        @JvmField val CHAT_INFO = MsgType("chat_info", ChatInfoMsg::class.java)
        @JvmField val PROFILE_INFO = MsgType("profile_info", ProfileInfoMsg::class.java)
        @JvmField val SPLIT_CONFIG = MsgType("split_config", LtSplitConfig::class.java)
        @JvmField val UPLOAD_AUDIO = MsgType("upload_audio", UploadMsg::class.java)
        @JvmField val UPLOAD_AUDIO_FINISH = MsgType("upload_audio_finish", UploadFinishMsg::class.java)

        fun values(): List<MsgType<*>> =
            listOf(UPDATE_PLAY_INFO, CHAT_INFO, PROFILE_INFO, SPLIT_CONFIG, UPLOAD_AUDIO, UPLOAD_AUDIO_FINISH)
    }
}
