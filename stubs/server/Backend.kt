package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Part of the replacement of the app's own backend (README: Stand-ins): the app's API calls (form posts), kept and
 * answered from what the server holds: uploaded files by md5, listening rooms with their songs and reports, users
 * with their playlists, feedback, FCM tokens and push actions. The work the server can't do here has plain
 * stand-ins, each said at its place: song matching (Catalogue), the AI cover upscaling, the region check,
 * Google Play's purchase check and the Google/Facebook token checks.
 */
object Backend {
    class Room(val item: String, val id: String, val naid: String, val ctime: Long, var name: String, var cover: String) {
        val songs: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    }
    class User(val uid: Long, val naid: String, val idToken: String, var nickname: String, val email: String, var avatar: String) {
        val token = UUID.randomUUID().toString()
        val playlists: MutableList<MutableMap<String, Any?>> = Collections.synchronizedList(mutableListOf())
        var playlistsChanged = 0L
    }

    private const val TOKEN_EXPIRED = 15001
    private val ids = AtomicLong(System.currentTimeMillis() / 1000 % 100000 * 1000)
    val uploads = ConcurrentHashMap<String, String>()
    val rooms = ConcurrentHashMap<String, Room>()
    val reports: MutableList<Map<String, String>> = Collections.synchronizedList(mutableListOf())
    val users = ConcurrentHashMap<String, User>()
    val feedback: MutableList<Map<String, String>> = Collections.synchronizedList(mutableListOf())
    val fcmTokens = ConcurrentHashMap<String, String>()
    val fcmTopics: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val pushActions: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())
    val sharedLyrics = ConcurrentHashMap<String, Map<String, String>>()
    private val tasks = ConcurrentHashMap<String, String>()

    /** Region-check stand-in: the naids whose region the server refuses; empty unless a test's own call adds one. */
    val blockedNaids: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Billing stand-in (Google Play's receipt check): every purchase is unpaid unless a test's own call adds its token. */
    val paidTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private fun now() = System.currentTimeMillis() / 1000
    private fun next() = ids.incrementAndGet().toString()
    private fun refuse(msg: String, status: Int = 0) = AppServer.answer(null, status, msg)

    /** The URL of the uploaded file with [md5], or "" while none has arrived. */
    fun fileUrl(md5: String?): String = uploads[md5.orEmpty()]?.takeIf { AppServer.store.has(it) }?.let { AppServer.base + it }.orEmpty()

    fun answer(path: String, fields: Map<String, String>, request: RecordedRequest): MockResponse {
        val naid = fields["naid"].orEmpty()
        val user = users.values.firstOrNull { it.token == fields["token"] }
        return when (path) {
            // An upload URL: the PUT to it keeps the file, which is then served at the same URL (without its query).
            "com/get_upload_url" -> {
                val md5 = fields["md5"].orEmpty().ifEmpty { UUID.randomUUID().toString() }
                val name = "files/${fields["fileType"]}/$md5.${fields["fileSuffix"]}"
                uploads[md5] = name
                AppServer.answer(mapOf("signUrl" to "${AppServer.base}$name?size=${fields["size"]}", "heads" to emptyMap<String, String>()))
            }
            "sapi/media/mw/upload_tmp", "api/media/mw/upload_tmp" ->
                AppServer.answer(mapOf("filename" to fields["filename"], "url_put" to "${AppServer.base}${fields["filename"]}"))
            "api/feedback/feedback/add_feedback" -> {
                val id = next()
                feedback += mapOf("feedback_id" to id, "msg" to fields["msg"].orEmpty(),
                    "whatsappid" to fields["whatsappid"].orEmpty(), "ext_content" to fields["ext_content"].orEmpty())
                AppServer.answer(mapOf("feedback_id" to id))
            }
            "com/ts" -> AppServer.answer(mapOf("ts" to now()))
            // Region-check stand-in: no IP geolocation here; a naid is refused only when a test has added it.
            "com/check" -> AppServer.answer(mapOf("ip" to "127.0.0.1", "match" to (naid in blockedNaids), "ts" to now()))
            "duser/report_fcm" -> {
                fcmTokens[naid] = fields["fcmToken"].orEmpty()
                AppServer.answer()
            }
            "api/fcm/device/sub_fcm_topic_async" -> AppServer.answer().also { fcmTopics += fields["ftk"].orEmpty() }
            "api/pushapi/action/add" -> AppServer.answer().also { pushActions += fields["message_id"].orEmpty() to fields["action"].orEmpty() }
            "song/put_tl_song" -> AppServer.answer().also { sharedLyrics[fields["md5"].orEmpty()] = fields }
            "song/match_all_list" -> AppServer.answer(Catalogue.match(JsonParser.parseString(fields["data"]).asJsonObject))
            // Song-info fixes are never retracted here: no fix was withdrawn since any time the app asks about.
            "song/m_list" -> AppServer.answer(mapOf("list" to emptyList<Any>()))
            // AI upscaling stand-in: the task completes at once with the uploaded picture itself as its result.
            "ai/enhanced_pic" -> {
                val src = fields["srcPic"].orEmpty()
                if (!AppServer.store.has(src.removePrefix(AppServer.base))) refuse("no such picture") else {
                    val id = next()
                    tasks[id] = src
                    AppServer.answer(mapOf("taskId" to id, "dstPic" to src))
                }
            }
            "ai/check_task" -> if (tasks.containsKey(fields["taskId"])) AppServer.answer(mapOf("state" to 1))
                else AppServer.answer(mapOf("state" to -1, "failMsg" to "no such task"))
            // Billing stand-in: unpaid unless a test's own call put this purchase token in paidTokens.
            "pay/verify_gp" -> AppServer.answer(mapOf("is_vip" to (fields["gp_token"] in paidTokens)))
            // Sign-in stand-ins: the Google/Facebook token is not verified; it registers a user or finds the one it made.
            // A Google id token's claims (its middle part) are read unchecked: its account (sub), name and email.
            "user/login_google", "user/login_facebook" -> {
                val token = fields["idToken"].orEmpty()
                val claims = runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).asJsonObject }.getOrNull()
                fun claim(name: String) = claims?.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                if (token.isEmpty()) refuse("no id token") else {
                    val found = users.getOrPut(path.substringAfter('_') + ":" + claim("sub").ifEmpty { token }) {
                        val uid = next().toLong()
                        User(uid, naid, token, fields["nickname"].orEmpty().ifEmpty { claim("name") }.ifEmpty { "User $uid" }, claim("email"), fields["avatar"].orEmpty())
                    }
                    AppServer.answer(mapOf("uid" to found.uid, "token" to found.token, "nickname" to found.nickname,
                        "email" to found.email, "avatar" to found.avatar))
                }
            }
            else -> if (path.startsWith("room/")) rooms(path, naid, fields)
                else if (path.startsWith("user/") || path.startsWith("playlist/")) {
                    if (user == null) refuse("token expired", TOKEN_EXPIRED) else account(path, user, fields, request)
                } else MockResponse().setResponseCode(404)
        }
    }

    private fun roomItem(room: Room) = mapOf("r_item" to room.item, "r_id" to room.id, "name" to room.name,
        "cover" to fileUrl(room.cover), "naid" to room.naid, "ctime" to room.ctime)

    private fun addSongs(room: Room, songs: JsonArray) = songs.map { it.asJsonObject }.forEach { song ->
        val md5 = song.get("md5")?.takeUnless { it.isJsonNull }?.asString ?: return@forEach
        room.songs.removeAll { it.get("md5").asString == md5 }
        room.songs += song
    }

    private fun rooms(path: String, naid: String, fields: Map<String, String>): MockResponse {
        val room = rooms[fields["r_item"].orEmpty()]
        val size = fields["size"]?.toIntOrNull() ?: 10
        return when (path) {
            "room/create" -> {
                val data = JsonParser.parseString(fields["data"]).asJsonObject
                val name = data.get("name")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                val songs = data.getAsJsonArray("list") ?: JsonArray()
                if (name.isBlank() || songs.isEmpty) refuse("a room needs a name and songs") else {
                    val created = Room(next(), next(), naid, now(), name, data.get("cover")?.takeUnless { it.isJsonNull }?.asString.orEmpty())
                    addSongs(created, songs)
                    rooms[created.item] = created
                    AppServer.answer(mapOf("r_item" to created.item))
                }
            }
            "room/list" -> {
                val skip = fields["dupIds"].orEmpty().split(',').toSet()
                AppServer.answer(mapOf("showSysRoom" to false, "list" to rooms.values.filter { it.item !in skip && it.songs.isNotEmpty() }
                    .sortedByDescending { it.ctime }.take(size).map(::roomItem)))
            }
            "room/my_list" -> AppServer.answer(mapOf("showSysRoom" to false, "list" to rooms.values.filter { it.naid == naid }
                .sortedByDescending { it.ctime }.drop(fields["offset"]?.toIntOrNull() ?: 0).take(size).map(::roomItem)))
            "room/list_song" -> if (room == null) refuse("no such room") else AppServer.answer(mapOf("list" to room.songs.toList()
                .filter { fileUrl(it.get("md5").asString).isNotEmpty() }.map {
                    mapOf("song_url" to fileUrl(it.get("md5").asString), "md5" to it.get("md5").asString,
                        "song_name" to it.get("song_name")?.takeUnless { v -> v.isJsonNull }?.asString,
                        "singer" to it.get("singer")?.takeUnless { v -> v.isJsonNull }?.asString,
                        "duration" to it.get("duration")?.takeUnless { v -> v.isJsonNull }?.asInt,
                        "song_cover" to fileUrl(it.get("song_cover")?.takeUnless { v -> v.isJsonNull }?.asString))
                }))
            "room/report" -> if (room == null) refuse("no such room") else AppServer.answer().also {
                reports += mapOf("r_item" to room.item, "naid" to naid, "reason" to fields["reason"].orEmpty(), "r_name" to fields["r_name"].orEmpty())
            }
            "room/update", "room/delete" -> if (room == null || room.naid != naid) refuse("not your room") else {
                if (path == "room/delete") rooms.remove(room.item) else {
                    fields["name"]?.takeIf { it.isNotBlank() }?.let { room.name = it }
                    fields["cover"]?.takeIf { it.isNotEmpty() }?.let { room.cover = it }
                    val info = JsonParser.parseString(fields["song_info"].orEmpty().ifEmpty { "{}" }).asJsonObject
                    info.getAsJsonArray("delete")?.forEach { md5 -> room.songs.removeAll { it.get("md5").asString == md5.asString } }
                    info.getAsJsonArray("add")?.let { addSongs(room, it) }
                }
                AppServer.answer()
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun playlist(user: User, item: Any?) = user.playlists.firstOrNull { it["pl_item"] == item?.toString() }

    @Suppress("UNCHECKED_CAST")
    private fun songsOf(playlist: MutableMap<String, Any?>) = playlist["song_list"] as MutableList<MutableMap<String, Any?>>

    private fun rows(fields: Map<String, String>): List<Map<String, Any?>> =
        JsonParser.parseString(fields["data_json"].orEmpty().ifEmpty { "[]" }).asJsonArray.map { row ->
            row.asJsonObject.entrySet().associate { (key, value) ->
                key to if (value.isJsonNull) null else if (value.isJsonPrimitive) value.asString else value.toString()
            }
        }

    private fun account(path: String, user: User, fields: Map<String, String>, request: RecordedRequest): MockResponse {
        val changed = path.startsWith("playlist/") && path != "playlist/flat_list"
        if (changed) user.playlistsChanged = now()
        return when (path) {
            "user/info" -> AppServer.answer(mapOf("nickname" to user.nickname, "email" to user.email, "avatar" to user.avatar,
                "m_ts" to user.playlistsChanged))
            "user/delete" -> AppServer.answer().also { users.values.remove(user) }
            "user/modify" -> {
                fields["nickname"]?.takeIf { it.isNotEmpty() }?.let { user.nickname = it }
                if (fields["avatarUpdate"] == "1") {
                    val name = "files/avatar/${user.uid}-${next()}.png"
                    AppServer.store.save(name, request.body.readByteArray())
                    user.avatar = AppServer.base + name
                }
                AppServer.answer(mapOf("avatar" to user.avatar))
            }
            "playlist/flat_list" -> AppServer.answer(mapOf("list" to user.playlists.toList()))
            "playlist/add" -> {
                val item = next()
                user.playlists += mutableMapOf("pl_item" to item, "name" to fields["name"], "type" to (fields["type"]?.toLongOrNull() ?: 0L),
                    "ctime" to now(), "idx" to user.playlists.size, "uid" to user.uid, "song_list" to Collections.synchronizedList(mutableListOf<MutableMap<String, Any?>>()))
                AppServer.answer(mapOf("pl_item" to item))
            }
            "playlist/delete" -> AppServer.answer().also { user.playlists.remove(playlist(user, fields["pl_item"])) }
            "playlist/add_song", "playlist/update" -> {
                rows(fields).forEach { row ->
                    val list = playlist(user, row["pl_item"]) ?: return@forEach
                    if (row["md5"] == null) row["name"]?.let { list["name"] = it } else {
                        songsOf(list).removeAll { it["md5"] == row["md5"] }
                        songsOf(list) += (row + mapOf("ctime" to now(), "uid" to user.uid)).toMutableMap()
                    }
                }
                AppServer.answer()
            }
            "playlist/delete_song" -> AppServer.answer().also {
                rows(fields).forEach { row -> playlist(user, row["pl_item"])?.let { list -> songsOf(list).removeAll { it["md5"] == row["md5"] } } }
            }
            else -> MockResponse().setResponseCode(404)
        }
    }
}
