package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Part of the replacement of the app's own backend (README: Stand-ins): the listen-together calls (paths "lr/...",
 * the WebSocket "ws/connect" and the OSS-style chunk uploads under "oss/"), which AppServer hands here.
 * A room has its host, its partner and one shared song list; the host's song chunks are posted with a signed
 * upload policy to "oss/", kept in the server's store and served from there (Range honoured) to the partner's
 * segment cache; the WebSocket knows each client by the naid of its query and relays each frame
 * {"t","to","data"} to the socket of the naid in "to".
 */
object ListenTogether {
    private class Room(val host: String) {
        var partner: String? = null
        val songs = mutableListOf<JsonObject>()
    }

    private val rooms = ConcurrentHashMap<String, Room>()
    private val sockets = ConcurrentHashMap<String, WebSocket>()
    /** md5 → the chunk version whose upload the host marked done. */
    private val done = ConcurrentHashMap<String, String>()
    private val nextId = AtomicInteger(1000)
    private val secret = SecretKeySpec(java.util.UUID.randomUUID().toString().toByteArray(), "HmacSHA1")

    @JvmStatic
    fun handle(request: RecordedRequest, store: FileStore, base: String): MockResponse {
        val path = request.requestUrl?.encodedPath.orEmpty().removePrefix("/")
        if (path == "ws/connect") return connect(request.requestUrl?.queryParameter("naid").orEmpty())
        if (path.startsWith("oss/")) {
            return if (request.method == "POST") upload(request, store) else store.serve(path, request)
        }
        val fields = AppServer.fields(request)
        val naid = fields["naid"].orEmpty()
        val md5 = fields["md5"].orEmpty()
        val room = rooms[fields["roomId"].orEmpty()]
        return synchronized(this) {
            when (path) {
                "lr/create_room" -> nextId.incrementAndGet().toString().let {
                    rooms[it] = Room(naid)
                    AppServer.answer(mapOf("roomId" to it))
                }
                "lr/join_room" -> when {
                    room == null -> AppServer.answer(status = 404, msg = "no such room")
                    else -> {
                        room.partner = naid
                        AppServer.answer(mapOf("naid1" to room.host))
                    }
                }
                "lr/song_list" -> room?.let { AppServer.answer(mapOf("list" to it.songs)) } ?: AppServer.answer(status = 404, msg = "no such room")
                "lr/update_room" -> room?.let { update(it, fields["songInfo"].orEmpty()); AppServer.answer() }
                    ?: AppServer.answer(status = 404, msg = "no such room")
                "lr/check_room" -> if (room != null) AppServer.answer() else AppServer.answer(status = 404, msg = "no such room")
                "lr/leave_room" -> {
                    if (room?.host == naid) rooms.remove(fields["roomId"]) else if (room?.partner == naid) room.partner = null
                    AppServer.answer()
                }
                "lr/get_upload_acc" -> {
                    val dir = dir(md5, fields["ver"].orEmpty())
                    val policy = Base64.getEncoder().encodeToString(
                        """{"expiration":"${java.time.Instant.now().plusSeconds(5400)}","conditions":[["starts-with","${'$'}key","$dir"]]}""".toByteArray()
                    )
                    AppServer.answer(mapOf("host" to base + "oss/", "dir" to dir, "policy" to policy,
                        "ossAccessKeyId" to naid, "signature" to sign(policy)))
                }
                "lr/check_file" -> {
                    val dir = dir(md5, fields["ver"].orEmpty())
                    AppServer.answer(mapOf("list" to fields["files"].orEmpty().split(',').filter { it.isNotEmpty() && store.has("oss/$dir$it") }))
                }
                "lr/mark_file_done" -> {
                    done[md5] = fields["ver"].orEmpty()
                    AppServer.answer()
                }
                "lr/is_file_done" -> AppServer.answer(mapOf("res" to done.containsKey(md5), "ver" to done[md5]))
                "lr/get_file_url" -> AppServer.answer(mapOf("url" to base + "oss/" + dir(md5, fields["ver"].orEmpty()) + "index"))
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    private fun dir(md5: String, ver: String) = "lt/$md5/$ver/"

    private fun sign(policy: String): String =
        Base64.getEncoder().encodeToString(Mac.getInstance("HmacSHA1").apply { init(secret) }.doFinal(policy.toByteArray()))

    /** The song list's changes as DalleZoPlaylistHelper sends them: {"add":[song],"delete":[md5],"update":[{md5,song_cover,idx}]}. */
    private fun update(room: Room, songInfo: String) {
        val change = JsonParser.parseString(songInfo).asJsonObject
        change.getAsJsonArray("delete")?.forEach { md5 -> room.songs.removeAll { it.get("md5")?.asString == md5.asString } }
        change.getAsJsonArray("add")?.map { it.asJsonObject }?.forEach { song ->
            room.songs.removeAll { it.get("md5")?.asString == song.get("md5")?.asString }
            song.addProperty("id", nextId.incrementAndGet())
            room.songs += song
        }
        change.getAsJsonArray("update")?.map { it.asJsonObject }?.forEach { edit ->
            room.songs.find { it.get("md5")?.asString == edit.get("md5")?.asString }?.let { song ->
                edit.entrySet().filter { it.key != "md5" && !it.value.isJsonNull }.forEach { song.add(it.key, it.value) }
            }
        }
    }

    /** An OSS-style form post: the file is kept at its key when the policy is the server's own and allows that key. */
    private fun upload(request: RecordedRequest, store: FileStore): MockResponse {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "").orEmpty()
        val parts = HashMap<String, ByteArray>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.let { Regex("name=\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
                if (name != null) parts[name] = part.body.readByteArray()
            }
        }
        val key = parts["key"]?.decodeToString().orEmpty()
        val policy = parts["policy"]?.decodeToString().orEmpty()
        val allowed = Regex("\"starts-with\",\"\\\$key\",\"([^\"]*)\"").find(String(Base64.getDecoder().decode(policy)))?.groupValues?.get(1)
        val file = parts["file"]
        // The policy's expiration and the OSSAccessKeyId field are never checked here, unlike OSS,
        // whose PostObject refuses an expired policy and checks the signature against that access
        // key's secret. Here only the HmacSHA1 signature, the key's prefix and whether a file part
        // is present decide the answer.
        if (parts["signature"]?.decodeToString() != sign(policy) || allowed == null || !key.startsWith(allowed) || file == null) {
            return MockResponse().setResponseCode(403).setBody("AccessDenied")
        }
        store.save("oss/$key", file)
        // Any whole number in success_action_status becomes the response status here, whereas OSS
        // honours only 200, 201 or 204 and answers 204 for any other value.
        return MockResponse().setResponseCode(parts["success_action_status"]?.decodeToString()?.toIntOrNull() ?: 204)
    }

    private fun connect(naid: String): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.put(naid, webSocket)?.takeIf { it !== webSocket }?.cancel()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val to = frame.get("to")?.takeIf { it.isJsonPrimitive }?.asString ?: return
            frame.get("data")?.let { sockets[to]?.send(it.toString()) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            sockets.remove(naid, webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(naid, webSocket)
        }
    })
}
