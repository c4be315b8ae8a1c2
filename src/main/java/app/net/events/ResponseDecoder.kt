package app.net.events

/** Turns a response body as the server sends it into the plain text the callers parse. */
interface ResponseDecoder {
    fun decode(data: String): String
}
