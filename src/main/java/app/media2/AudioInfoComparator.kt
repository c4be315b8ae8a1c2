/*
 * Orders AudioInfo items by the chosen SortField, ascending or reversed by the descending flag.
 * Numeric fields compare directly, and missing play history or playlist data counts as zero. Text
 * fields go through an English Collator. Blank or unknown album and artist names become "zzz", so
 * they sort near the end ascending and near the start descending. Name sorting also writes each
 * item's section key into note, and it keeps items keyed "#" after all others in both directions.
 */
package app.media2

import com.raldanor.ta.database.entity.audio.AudioInfo
import java.text.Collator
import java.util.Locale
import media.SortField
import media.SortField.*

class AudioInfoComparator(
    private val sortType: SortField,
    private val descending: Boolean
) : Comparator<AudioInfo> {
    // A Collator compares by language rules instead of raw char codes, so letter differences
    // outrank case and accent differences.
    private val collator = Collator.getInstance(Locale.ENGLISH)

    override fun compare(o1: AudioInfo, o2: AudioInfo): Int {
        return when (sortType) {
            CREATE_TIME -> {
                if (descending) {
                    o2.dateModify.compareTo(o1.dateModify)
                } else {
                    o1.dateModify.compareTo(o2.dateModify)
                }
            }
            SIZE -> {
                if (descending) {
                    o2.size.compareTo(o1.size)
                } else {
                    o1.size.compareTo(o2.size)
                }
            }
            NAME -> {
                val title1 = MediaLibraryUtils.getSortTitle(o1)
                val title2 = MediaLibraryUtils.getSortTitle(o2)
                // This writes into the items being sorted, so after a name sort every compared
                // item carries its section key in note.
                o1.note = MediaLibraryUtils.getSectionKey(title1)
                o2.note = MediaLibraryUtils.getSectionKey(title2)
                // The "#" group is placed before the direction is applied: descending, "#" against
                // "A" still returns 1 for the "#" item, so only titles within the same group are
                // reversed.
                if (o1.note != "#" && o2.note == "#") {
                    return -1
                } else if (o1.note == "#" && o2.note != "#") {
                    return 1
                }
                if (descending) {
                    collator.compare(title2, title1)
                } else {
                    collator.compare(title1, title2)
                }
            }
            LENGTH -> {
                if (descending) {
                    o2.durationTime.compareTo(o1.durationTime)
                } else {
                    o1.durationTime.compareTo(o2.durationTime)
                }
            }
            HISTORY_TIME -> {
                // An item without extraInfo counts as played at time 0, so it sorts first
                // ascending and last descending.
                val playTime1 = o1.extraInfo?.playTime ?: 0L
                val playTime2 = o2.extraInfo?.playTime ?: 0L
                if (descending) {
                    playTime2.compareTo(playTime1)
                } else {
                    playTime1.compareTo(playTime2)
                }
            }
            HISTORY_COUNT -> {
                val playCount1 = o1.extraInfo?.playCount ?: 0
                val playCount2 = o2.extraInfo?.playCount ?: 0
                if (descending) {
                    playCount2.compareTo(playCount1)
                } else {
                    playCount1.compareTo(playCount2)
                }
            }
            PLAYLIST_TIME -> {
                // Items with no playlistCrossRef get 0 and sort as if added or ordered first.
                val addDate1 = o1.playlistCrossRef?.addDate ?: 0L
                val addDate2 = o2.playlistCrossRef?.addDate ?: 0L
                if (descending) {
                    addDate2.compareTo(addDate1)
                } else {
                    addDate1.compareTo(addDate2)
                }
            }
            PLAYLIST_CUSTOMIZE -> {
                val playOrder1 = o1.playlistCrossRef?.playOrder ?: 0
                val playOrder2 = o2.playlistCrossRef?.playOrder ?: 0
                if (descending) {
                    playOrder2.compareTo(playOrder1)
                } else {
                    playOrder1.compareTo(playOrder2)
                }
            }
            ALBUM -> {
                var album1 = MediaLibraryUtils.getAlbumName(o1)
                // For example, ascending, an unknown album compared with "Zebra" becomes "zzz"
                // against "Zebra", which collates after it.
                album1 = if (MediaLibraryUtils.isBlankOrUnknown(album1)) "zzz" else album1
                var album2 = MediaLibraryUtils.getAlbumName(o2)
                album2 = if (MediaLibraryUtils.isBlankOrUnknown(album2)) "zzz" else album2
                if (descending) {
                    collator.compare(album2, album1)
                } else {
                    collator.compare(album1, album2)
                }
            }
            SINGER -> {
                var artist1 = MediaLibraryUtils.getArtistName(o1)
                artist1 = if (MediaLibraryUtils.isBlankOrUnknown(artist1)) "zzz" else artist1
                var artist2 = MediaLibraryUtils.getArtistName(o2)
                artist2 = if (MediaLibraryUtils.isBlankOrUnknown(artist2)) "zzz" else artist2
                if (descending) {
                    collator.compare(artist2, artist1)
                } else {
                    collator.compare(artist1, artist2)
                }
            }
        }
    }
}
