/*
 * Fetches lyrics for one AudioInfo through a lazily created MusicXMatchSearch client and acts as a
 * RemoteConfigSource. fetch runs on the IO dispatcher. It searches with the names the caller
 * passes, or, when the song name is empty, with names taken from the AudioInfo, retrying once with
 * user-edited or corrected names. The result is parsed with LyricsParser, and that result decides
 * which analytics events are sent and whether LRC text is uploaded in a background coroutine. The
 * raw lyric string is returned whether or not parsing succeeded.
 */
package lyric.search

import app.audio.model.AudioLyricsInfo
import app.compose.logDebug
import datamanager.AudioDataManager
import app.intent2.isEmptyOrIgnoredName
import app.intent2.orNoneIfBlank
import app.network2.ApiClients
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util5.HashUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lyrics.LyricsAutoSearch
import lyrics.LyricsParser
import musicplayer.api.TlSongApi

class MSXSearchWrapper(
    private val audioInfo: AudioInfo,
    private val enabled: Boolean
) : RemoteConfigSource {

    /**
     * The client is built on first access through the api getter, so neither getSource nor fetch
     * creates it more than once.
     */
    private val apiLazy = lazy { MusicXMatchSearch(enabled) }
    private val api: MusicXMatchSearch get() = apiLazy.value

    override fun getSource(): String {
        // Makes sure the search client is created
        api
        return "musix"
    }

    /**
     * Returns the raw lyric text from the last search that ran, or an empty string when no search
     * ran or nothing was found.
     */
    override suspend fun fetch(songName: String, artistName: String): String =
        withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            var lyric = ""
            var searchSong: String?
            var searchArtist: String?
            var fixSearchSong: String? = null
            var fixSearchArtist: String? = null

            if (songName.isNotEmpty()) {
                // Direct search with provided song/artist names
                logDebug(
                    " msx start search $songName - $artistName",
                    "search_lyric"
                )
                searchSong = songName
                searchArtist = artistName
                lyric = api.fetch(searchSong, searchArtist)
            } else {
                // Use audioInfo to determine search parameters
                val userSong = audioInfo.userSongName
                // A non-empty user-set name wins. For example, userSongName "" with dorreRixName
                // "Foo" gives "Foo".
                fixSearchSong = if (!userSong.isNullOrEmpty()) userSong else audioInfo.dorreRixName
                val userArt = audioInfo.userArtist
                fixSearchArtist = if (!userArt.isNullOrEmpty()) userArt else audioInfo.fixArtist

                logDebug(
                    " msx start search ${audioInfo.songName} - $fixSearchSong",
                    "search_lyric"
                )

                searchSong = audioInfo.songName
                searchArtist = audioInfo.artist
                // The stored song name is searched only when it is not empty or ignored. An
                // ignored artist is sent as "" so the search goes by title alone.
                if (!isEmptyOrIgnoredName(searchSong)) {
                    if (isEmptyOrIgnoredName(searchArtist)) {
                        searchArtist = ""
                    }
                    lyric = api.fetch(searchSong ?: "", searchArtist ?: "")
                }

                // Fallback to fix names if needed
                if (lyric.isEmpty() && !fixSearchSong.isNullOrEmpty() && fixSearchSong != searchSong) {
                    searchSong = fixSearchSong
                    // A non-null but empty fixSearchArtist is used as it is, so the retry then
                    // searches without an artist.
                    searchArtist = if (fixSearchArtist != null) {
                        fixSearchArtist
                    } else if (!isEmptyOrIgnoredName(audioInfo.artist)) {
                        audioInfo.artist!!
                    } else {
                        ""
                    }
                    lyric = api.fetch(searchSong ?: "", searchArtist ?: "")
                }
            }

            // A parser exception becomes null, which counts as a failure below.
            val lyricInfo = runCatching { LyricsParser.parse(lyric) }.getOrNull()

            val dbAudioId = audioInfo.audioId
            val storedLyrics = AudioDataManager.queryLyrics(dbAudioId)
            // The lyrics status is written on every call, whatever the search returned.
            if (storedLyrics == null) {
                val audioLyric = AudioLyricsInfo(dbAudioId, "", musixSearchLyricsStatus = 0)
                AudioDataManager.saveAudioInfo(audioLyric, true)
            } else {
                AudioDataManager.setMusixSearchLyricsStatus(1, dbAudioId)
            }

            AnalyticsEvents.logEvent("dynamic_search_start")
            // A parse with only one line counts as a failure.
            val success = lyricInfo != null && lyricInfo.lines.size > 1
            if (!success) {
                AnalyticsEvents.logEvent("dynamic_search_fail")
            } else {
                // Upload lyric to TL song API for lrc content
                if (lyricInfo?.isLrc == true) {
                    val uploadLyric = lyric
                    // The upload is launched on the app scope and is not awaited. runCatching
                    // discards any error, so a failed upload never reaches fetch's caller.
                    AppScopes.getScope().launch(Dispatchers.IO) {
                        runCatching {
                            val md5 = runCatching {
                                // The stored md5 is used when present; otherwise the file at path
                                // is hashed. A hashing error yields null before orNoneIfBlank.
                                audioInfo.md5.ifEmpty { HashUtils.md5FilePath(audioInfo.path) }
                            }.getOrNull()
                            val safeMd5 = orNoneIfBlank(md5)
                            var fileName = audioInfo.title ?: ""
                            // Cuts at the last dot: "song.mp3" becomes "song", and "a.b.flac"
                            // becomes "a.b".
                            if (fileName.contains(".")) {
                                fileName = fileName.substring(0, fileName.lastIndexOf("."))
                            }
                            val singName =
                                if (isEmptyOrIgnoredName(audioInfo.songName)) "" else audioInfo.songName!!
                            val singerName = audioInfo.artist ?: ""
                            val fixSingName = audioInfo.userSongName ?: ""
                            val fixSingerName = audioInfo.userArtist ?: ""
                            val tlReq = mapOf(
                                "md5" to safeMd5,
                                "lyric" to uploadLyric,
                                "file_name" to fileName,
                                "song_name" to singName,
                                "singer" to singerName,
                                "fix_song_name" to fixSingName,
                                "fix_singer" to fixSingerName
                            )
                            ApiClients.createService(TlSongApi::class.java)
                                .putTlSong(tlReq)
                        }
                    }
                }

                val title = orNoneIfBlank(audioInfo.title)
                val audioSongName = orNoneIfBlank(audioInfo.songName)
                val audioArtist = orNoneIfBlank(audioInfo.artist)
                val audioAlbum = orNoneIfBlank(audioInfo.album)
                val dorreRixNameRaw = orNoneIfBlank(audioInfo.dorreRixName)
                val fixArtistRaw = orNoneIfBlank(audioInfo.fixArtist)
                // The md5 is resolved again here, separately from the upload coroutine, for the
                // success event.
                val md5 = runCatching {
                    audioInfo.md5.ifEmpty { HashUtils.md5FilePath(audioInfo.path) }
                }.getOrNull()
                val safeMd5 = orNoneIfBlank(md5)

                AnalyticsEvents.lyricsAction(
                    "dynamic_search_suc",
                    fileName = title,
                    name = audioSongName,
                    singer = audioArtist,
                    album = audioAlbum,
                    searchName = searchSong,
                    searchSinger = searchArtist,
                    md5 = safeMd5,
                    fixName = dorreRixNameRaw,
                    fixSinger = fixArtistRaw,
                    lyrics = lyric
                )
            }

            // Reports the caller's songName and artistName, which are empty on the AudioInfo path.
            // The duration also covers the database writes and analytics done above.
            LyricsAutoSearch.LyricsAnalytics.reportParseResult(
                source = getSource(),
                songName = songName,
                artistName = artistName,
                isLyricFound = success,
                failReason = "",
                successDurationMs = System.currentTimeMillis() - startTime
            )
            lyric
        }

    companion object {
        var count = 0
        var lastSearch = ""
    }
}
