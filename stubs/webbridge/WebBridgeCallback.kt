package webbridge

/**
 * Stand-in (see [WebBridgeHandler]): the answer to one call of the other side. On the native side
 * it sends [reply]'s data back to the page's callback; when the page asked for no answer it does
 * nothing.
 */
fun interface WebBridgeCallback {
    fun reply(data: String)
}
