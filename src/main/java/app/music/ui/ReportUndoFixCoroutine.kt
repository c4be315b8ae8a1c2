/*
 * Logs a fix_action analytics event for an undo from the info view window. It sends the song's
 * name, singer, album and cover fields from AudioInfo, along with the fix id, match type and md5.
 * It also sends a value computed from the file path and the caller's lyrics flag, source and
 * reason.
 */
package app.music.ui

import app.intent2.orNoneIfBlank
import app.util.AnalyticsEvents
import com.raldanor.ta.database.entity.audio.AudioInfo

internal class ReportUndoFixCoroutine(
    private val info: AudioInfo,
    private val fixLyrics: String,
    private val from: String,
    private val reason: String
) {
    suspend fun run() {
        val audioInfo = info
        val path = audioInfo.path
        val pathStr = path ?: ""
        // A null path is passed as an empty string, and the result of this suspend call is sent as
        // pre_song_md5.
        val preMd5 = DorreRixViewModel.Companion.cutAndUpload(pathStr)
        val event = "fix_action"
        // Text fields go through orNoneIfBlank, and the cover drops a trailing customcover suffix
        // before that check; fix_id and match_type are sent as their toString values, and md5 is
        // sent unchanged.
        val pairs = arrayOf(
            Pair("act", "info_view_win_undo"),
            Pair("file_name", orNoneIfBlank(audioInfo.title)),
            Pair("name", orNoneIfBlank(audioInfo.dorreRixName)),
            Pair("singer", orNoneIfBlank(audioInfo.fixArtist)),
            Pair("album", orNoneIfBlank(audioInfo.fixAlbum)),
            Pair("fix_name", orNoneIfBlank(audioInfo.songName)),
            Pair("fix_singer", orNoneIfBlank(audioInfo.artist)),
            Pair("fix_album", orNoneIfBlank(audioInfo.album)),
            Pair("fix_lyrics", fixLyrics),
            Pair("fix_id", audioInfo.fixId.toString()),
            Pair("match_type", audioInfo.fixMatchType.toString()),
            Pair(
                "fix_cover",
                orNoneIfBlank(audioInfo.dorreRixCover?.removeSuffix("customcover"))
            ),
            Pair("md5", audioInfo.md5),
            Pair("pre_song_md5", preMd5),
            Pair("from", from),
            Pair("reason", reason)
        )
        AnalyticsEvents.logEvent2(event, *pairs)
    }
}
