package server

import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Part of the replacement of the app's own backend (README: Stand-ins): the app's form-posted API calls, answered
 * from what the server holds.
 */
object Backend {
    private val server get() = AppServer

    fun answer(path: String, fields: Map<String, String>, request: RecordedRequest): MockResponse = when (path) {
        // An upload URL: the PUT to it keeps the file, which is then served at the same URL (without its query).
        "com/get_upload_url" -> {
            val name = "files/${fields["md5"].orEmpty().ifEmpty { UUID.randomUUID().toString() }}.${fields["fileSuffix"]}"
            server.answer(mapOf("signUrl" to "${server.base}$name?type=${fields["fileType"]}", "heads" to emptyMap<String, String>()))
        }
        "sapi/media/mw/upload_tmp", "api/media/mw/upload_tmp" ->
            server.answer(mapOf("filename" to fields["filename"], "url_put" to "${server.base}${fields["filename"]}"))
        else -> MockResponse().setResponseCode(404)
    }
}
