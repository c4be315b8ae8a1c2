package server

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Part of the replacement of the app's own backend (README: Stand-ins): the listen-together calls (paths "lr/...",
 * the WebSocket "ws/connect" and the OSS-style chunk uploads under "oss/"), which AppServer hands here.
 */
object ListenTogether {
    @JvmStatic
    fun handle(request: RecordedRequest, store: FileStore, base: String): MockResponse =
        MockResponse().setResponseCode(404)
}
