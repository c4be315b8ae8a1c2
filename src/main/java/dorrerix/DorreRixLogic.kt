/*
 * Holds process-wide state for song matching and turns local songs into per-song match candidates.
 * requestMatches first calls submitSongs, which builds a JSON object mapping each song's key to
 * its trimmed, URI-decoded title, records that key in serverNames and posts the JSON through
 * SongApi.matchAllSongs. requestMatches then reads each song's entry from the response by the same
 * key, parses it, writes any lyrics to files and returns the success flag with a map of audio id
 * to FixAudioInfo lists. The job fields and pendingSongs are public and are set by callers such as
 * DorreRixInitCoroutine.
 */
package dorrerix

import android.net.Uri
import app.audio.model.FixAudioInfo
import app.compose.logInfoIfEnabled
import app.config.AudioMatchConfig
import app.context.AppContext
import app.dallezo.AppPrefs
import app.network2.ApiClients
import app.util.SettingsStore
import app.util5.HashUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.raldanor.musicplayer.api.BaseResponse
import musicplayer.api.SongApi
import com.raldanor.musicplayer.api.SongMatchData
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Job
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object DorreRixLogic {
    private val configLazy = lazy { AudioMatchConfig() }
    private val apiLazy = lazy { ApiClients.createService(SongApi::class.java) }
    private val storeLazy = lazy { ResetDorreRixLogic() }
    var syncJob: Job? = null
    var fixApi: Job? = null
    var matchTask: Job? = null
    var initialized: Boolean = false
    var enabled: Boolean = true
    var retryCount = 0
    var failCount = 0
    var lastCheckTime = 0L
    var pendingSongs: CopyOnWriteArrayList<AudioInfo>? = null
    // audio id -> key under which the song was sent to the server
    var serverNames: LinkedHashMap<String, String>? = null

    val config get() = configLazy.value
    val api: SongApi get() = apiLazy.value
    val fixStateManager: ResetDorreRixLogic get() = storeLazy.value

    /**
     * Compares elapsed milliseconds with requestIntervalHours times 3,600,000, so 6 hours needs at
     * least 21,600,000 ms since the stored request time, and the switch must be on.
     */
    fun isFixDue(): Boolean {
        return config.switchEnabled && (System.currentTimeMillis() - AppPrefs.getDorreRixRequestTime2() >= config.requestIntervalHours.toInt() * 3_600_000L)
    }

    suspend fun requestMatches(list: List<AudioInfo>): Pair<Boolean, Map<String, List<FixAudioInfo>>> {
        val submitResult = submitSongs(list)
        val response = submitResult?.second
        val map = linkedMapOf<String, List<FixAudioInfo>>()

        logInfoIfEnabled("request: ${submitResult?.first} \n response: ${response}", "songMatch")
        // Matches are parsed only for a successful response that carries data; otherwise the map
        // stays empty.
        if (response != null && response.isSuccess() && response.data != null) {
            for (audioInfo in list) {
                val matches = runCatching {
                    // A missing key, a missing response entry or a parse failure yields null, so
                    // only that song is left out of the map and the rest of the batch continues.
                    response.data!!.get(serverNames?.get(audioInfo.audioId) ?: "")?.let {
                        Gson().fromJson<List<SongMatchData>>(
                            it,
                            object : TypeToken<List<SongMatchData>>() {}.type
                        )
                    }
                }.getOrNull()
                if (matches != null) {
                    // Matches lacking a song name, singer or id are dropped; a song whose matches
                    // are all dropped still maps to an empty list.
                    val fixList = matches.mapNotNull { match ->
                        val songName = match.song_name
                        if (songName.isNullOrEmpty()) return@mapNotNull null
                        val singer = match.singer
                        val serverId = match.id
                        if (singer.isNullOrEmpty() || serverId == null) return@mapNotNull null
                        // lyrics are stored in a file; only its path is kept
                        val lyricPath = if (match.lyric.isNullOrEmpty()) null else runCatching {
                            val lyricsDir = File(AppContext.getAppContext().filesDir, "lyrics").apply {
                                if (!exists()) mkdirs()
                            }
                            // Named by audio id and server id, so each match of one song has its own file.
                            val lyricFile = File(lyricsDir, "match_${audioInfo.audioId}_${serverId}")
                            lyricFile.writeText(match.lyric)
                            lyricFile.absolutePath
                        }.getOrNull()
                        FixAudioInfo(
                            audioInfo.audioId,
                            serverId,
                            songName,
                            singer,
                            match.song_cover,
                            match.duration?.toLong(),
                            match.tags,
                            match.album_name,
                            match.album_cover,
                            match.lang,
                            match.pb_dt,
                            lyricPath,
                            match._score,
                            match.match_type,
                            match.md5 ?: "",
                            match.file_name
                        )
                    }
                    map[audioInfo.audioId] = fixList
                }
            }
        }
        // The flag reflects only the server's success, so it can be true while the map is empty.
        return Pair(response != null && response.isSuccess(), map)
    }

    private suspend fun submitSongs(list: List<AudioInfo>): Pair<String, BaseResponse<JsonObject>?>? {
        return try {
            val payload = JsonObject().apply {
                // serverNames is created once and reused, so a song submitted again keeps the key
                // it was first sent under.
                if (serverNames == null) {
                    serverNames = linkedMapOf()
                }
                for (audioInfo in list) {
                    val entry = runCatching {
                        var title = audioInfo.title ?: ""
                        // cut the title off at the dot
                        if (title.contains(".")) {
                            title = title.substring(0, title.lastIndexOf("."))
                        }
                        // Key priority: the previously recorded key, then the song's md5, then an
                        // md5 computed from its path when md5 is empty.
                        val key = serverNames?.get(audioInfo.audioId) ?: audioInfo.md5.ifEmpty { HashUtils.md5FilePath(audioInfo.path) }
                        Pair(key, Uri.decode(title))
                    }.getOrNull() ?: continue
                    // Songs whose key is null or empty are neither sent nor recorded.
                    if (!entry.first.isNullOrEmpty()) {
                        addProperty(entry.first, entry.second)
                        serverNames?.put(audioInfo.audioId, entry.first)
                    }
                }
            }
            val payloadString = payload.toString()
            Pair(payloadString, apiLazy.value.matchAllSongs(payloadString))
        } catch (t: Throwable) {
            if (SettingsStore.isDebugMode) {
                t.printStackTrace()
            }
            null
        }
    }
}
