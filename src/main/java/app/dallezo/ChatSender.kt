package app.dallezo

import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.ChatInfoMsg

/**
 * Sends the reaction picked in a listen-together chat sheet (LtChatTextBottomSheet, or LtChatEmojiBottomSheet with
 * [isIcon]) to the partner as a chat_info message (RemoteFriendStateListener shows it on the other side, and
 * DalleZoHistory counts sent emojis), and shows it on this player's message overlay as well.
 */
fun MusicPlayViewModel.sendChat(data: LtChatData, isIcon: Boolean) {
    val msg = ChatInfoMsg(isIcon, data.key)
    WsController.send(MsgType.CHAT_INFO, msg)
    handleAction(PlayerUiEvent.ShowDalleZoDisplayMsgView(true, msg))
}
