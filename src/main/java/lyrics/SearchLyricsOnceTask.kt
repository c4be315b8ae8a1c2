/*
 * Finds lyrics for a track and stores them against its audioId, returning the stored text or an
 * empty string. A DynamicLyricsSearch with musix enabled runs first, and LyricsAutoSearch runs as
 * a fallback only if saving that result fails. The fallback is timed and reported through
 * analytics: a start event, then either a success event with the site and elapsed seconds or a
 * failure event with error code no_found.
 */
package lyrics

import app.intent2.orNoneIfBlank
import app.util.AnalyticsEvents as Analytics
import app.util5.HashUtils
import com.raldanor.ta.database.entity.audio.AudioInfo

class SearchLyricsOnceTask(
    val audioInfo: AudioInfo?,
    val searchArtist: String,
    val searchTitle: String,
    val fileName: String,
) {

    suspend operator fun invoke(): String {
        // A null track returns an empty string before any search, save or analytics event.
        val info = audioInfo ?: return ""
        val lyrics = DynamicLyricsSearch(info, musixEnabled = true).search(searchArtist, searchTitle)
        // Success is judged by whether the database save succeeds, not by whether the search found
        // any text.
        val isSuccess = MusicLyricsSave.saveLyricIntoDb(info.audioId, lyrics)
        if (isSuccess) return lyrics

        // Fall back to the automatic search and report its outcome
        val startTime = System.currentTimeMillis()
        val autoSearch = LyricsAutoSearch().autoSearch(searchArtist, searchTitle)
        val site = autoSearch.first
        val autoLrcLyrics = autoSearch.second

        val isAutoSaveSuccess = MusicLyricsSave.saveLyricIntoDb(info.audioId, autoLrcLyrics)
        // Elapsed time in seconds as a Float, so 1530 ms gives 1.53 and the format below gives
        // "1.53".
        val consumeMillis = (System.currentTimeMillis() - startTime) * 1.0f / 1000
        val consumeTime = "%.2f".format(consumeMillis)

        // The md5 field uses the stored md5 and hashes the file at info.path only when that is
        // empty; a hashing exception yields null.
        Analytics.reportLyricsEvent(
            eventName = "auto_search_start",
            title = info.title.orNoneIfBlank(),
            songName = info.songName.orNoneIfBlank(),
            artist = info.artist.orNoneIfBlank(),
            album = info.album.orNoneIfBlank(),
            searchSinger = searchArtist.orNoneIfBlank(),
            searchName = searchTitle.orNoneIfBlank(),
            md5 =  runCatching { info.md5.ifEmpty { HashUtils.md5FilePath(info.path) } }.getOrNull()
                .orNoneIfBlank(),
            source = fileName,
        )

        if (isAutoSaveSuccess) {
            // Unlike the start event, the search terms are sent as they are, without
            // orNoneIfBlank.
            Analytics.reportLyricsEvent(
                eventName = "auto_search_suc",
                title = info.title.orNoneIfBlank(),
                songName = info.songName.orNoneIfBlank(),
                artist = info.artist.orNoneIfBlank(),
                album = info.album.orNoneIfBlank(),
                searchSinger = searchArtist,
                searchName = searchTitle,
                md5 =  runCatching { info.md5.ifEmpty { HashUtils.md5FilePath(info.path) } }.getOrNull()
                    .orNoneIfBlank(),
                consume = consumeTime,
                source = fileName,
                site = site,
            )
            return autoLrcLyrics
        } else {
            Analytics.reportLyricsEvent(
                eventName = "auto_search_fail",
                title = info.title.orNoneIfBlank(),
                songName = info.songName.orNoneIfBlank(),
                artist = info.artist.orNoneIfBlank(),
                album = info.album.orNoneIfBlank(),
                searchSinger = searchArtist,
                searchName = searchTitle,
                md5 =  runCatching { info.md5.ifEmpty { HashUtils.md5FilePath(info.path) } }.getOrNull()
                    .orNoneIfBlank(),
                consume = consumeTime,
                source = fileName,
                error_code = "no_found"
            )
            return ""
        }
    }
}
