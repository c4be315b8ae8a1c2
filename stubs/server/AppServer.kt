package server

import com.google.gson.Gson
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * The replacement of the app's own backend (README: Stand-ins), which does not exist here. One server a JVM, on a
 * free port of 127.0.0.1, served by okhttp's MockWebServer; [start] points the app at it through the JVM property
 * app.api.base (SettingsStore.apiBase). It keeps what it is sent (uploaded files, rooms, users, playlists,
 * feedback) and answers each call from what it holds (Backend); the listen-together calls go to ListenTogether.
 */
object AppServer {
    val store = FileStore()
    val gson = Gson()
    private var server: MockWebServer? = null
    var base = ""
        private set

    /** Starts the server once and sets app.api.base to its address ("http://127.0.0.1:<port>/"), which it returns. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server == null) {
            val started = MockWebServer()
            started.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = AppServer.dispatch(request)
            }
            started.start(InetAddress.getByName("127.0.0.1"), 0)
            base = started.url("/").toString()
            server = started
            News.load(base, store)
        }
        System.setProperty("app.api.base", base)
        return base
    }

    private fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath.orEmpty().removePrefix("/")
        return runCatching {
            when {
                path.startsWith("lr/") || path == "ws/connect" || path.startsWith("oss/") ->
                    ListenTogether.handle(request, store, base)
                request.method == "PUT" -> {
                    store.save(path, request.body.readByteArray())
                    MockResponse()
                }
                request.method == "GET" || request.method == "HEAD" -> store.serve(path, request)
                else -> Backend.answer(path, fields(request), request)
            }
        }.getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
    }

    /** The form fields of a POST body (application/x-www-form-urlencoded) with the URL's query fields. */
    fun fields(request: RecordedRequest): Map<String, String> {
        val fields = LinkedHashMap<String, String>()
        val url = request.requestUrl
        url?.queryParameterNames?.forEach { fields[it] = url.queryParameter(it).orEmpty() }
        if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
            request.body.clone().readUtf8().split('&').filter { it.isNotEmpty() }.forEach {
                fields[URLDecoder.decode(it.substringBefore('='), "UTF-8")] =
                    URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
        }
        return fields
    }

    /** The backend's envelope: {"status":1,"data":…,"msg":"ok"}, or [status] with [msg] for a refused call. */
    fun answer(data: Any? = null, status: Int = 1, msg: String = "ok"): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(mapOf("status" to status, "data" to data, "msg" to msg)))

    /** A data file of this folder (stubs/server), read from the project's directory, where builds and tests run. */
    fun dataFile(name: String): File = File(System.getProperty("user.dir"), "stubs/server/$name")
}
