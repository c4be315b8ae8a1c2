package app.ws

/**
 * Messages to everyone in the listening room whose payload is an Int, such as the play mode.
 */
enum class BroadcastMessage(private val messageType: String) : TypedMessage {
    UPDATE_PLAYLIST("update_playlist");

    override fun getType(): String = messageType
}
