/*
 * Provides helpers for media library lists: section-index letters, fallback chains for audio
 * names, and in-place sorting through the comparators.
 */
package app.media2

import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import media.SortField
import java.text.Normalizer
import java.util.Collections
import java.util.regex.Pattern

object MediaLibraryUtils {

    private val unknownTitles = listOf("<unknow>", "<unknown>")

    /**
     * Titles starting with a Latin letter give A to Z, with accents removed first by NFD
     * decomposition and stripping of combining marks, so Émile gives E. Empty text, digits and
     * letters outside ASCII, such as ß, give #.
     */
    fun getSectionKey(text: String): String = when {
        text.isEmpty() -> "#"
        text.first().isLetter() -> {
            val de = Normalizer.normalize(text.first().toString(), Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{M}")
            val nonDiacriticalName = pattern.matcher(de).replaceAll("")
            val ch = nonDiacriticalName.first()
            if (ch.code in 65..90 || ch.code in 97..122) {
                ch.uppercaseChar().toString()
            } else "#"
        }
        else -> "#"
    }

    /**
     * Uses the user value first, then the fix value, then the raw tag, and skips any value that is
     * empty or a placeholder.
     */
    fun getArtistName(info: AudioInfo) = when {
        !isBlankOrUnknown(info.userArtist) -> info.userArtist
        !isBlankOrUnknown(info.fixArtist) -> info.fixArtist
        !isBlankOrUnknown(info.artist) -> info.artist
        else -> ""
    } ?: ""

    fun getAlbumName(info: AudioInfo) = when {
        !isBlankOrUnknown(info.userAlbum) -> info.userAlbum
        !isBlankOrUnknown(info.fixAlbum) -> info.fixAlbum
        !isBlankOrUnknown(info.album) -> info.album
        else -> ""
    } ?: ""

    /**
     * Falls back to title even when title is empty or a placeholder, and a null title becomes an
     * empty string.
     */
    fun getSortTitle(info: AudioInfo) = when {
        !isBlankOrUnknown(info.userSongName) -> info.userSongName
        !isBlankOrUnknown(info.dorreRixName) -> info.dorreRixName
        !isBlankOrUnknown(info.songName) -> info.songName
        else -> info.title
    } ?: ""

    /**
     * Whitespace-only strings count as present, and placeholder matching is exact and
     * case-sensitive.
     */
    fun isBlankOrUnknown(v: String?): Boolean {
        return v.isNullOrEmpty() || unknownTitles.contains(v)
    }

    fun sortList(list: MutableList<AudioInfo>, sortType: SortField, desc: Boolean) {
        Collections.sort(list, AudioInfoComparator(sortType, desc))
    }

    /**
     * Collections.sort is stable, so records that compare equal keep their current relative order.
     */
    fun sortArrayList(list: ArrayList<VideoInfo>, sortType: SortField, desc: Boolean) {
        Collections.sort(list, MediaComparator(sortType, desc))
    }

}
