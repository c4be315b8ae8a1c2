package app.ws

/**
 * Messages to the friend in the room whose payload is a plain string. The type is the
 * "msgType" on the wire, as RemoteFriendStateListener matches it.
 */
enum class DirectMessage(private val messageType: String) : TypedMessage {
    FRIEND_ENTER("friend_enter"),
    FRIEND_EXIT("friend_exit"),
    FETCH_PLAY_INFO("fetch_play_info");

    override fun getType(): String = messageType
}
