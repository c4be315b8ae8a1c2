/*
 * Orders VideoInfo records for a list sort by the SortField chosen at construction, and descending
 * flips the direction. compare sends each pair to one helper per field. Each helper reads one
 * value from both records and compares them, swapping the operands when descending is set. The
 * comparator keeps no state beyond its two settings and a Collator, so one instance can serve a
 * whole sort.
 */
package app.media2

import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.video.VideoInfo
import media.SortField
import java.text.Collator
import java.util.Locale

internal class MediaComparator(private val sortType: SortField, private val descending: Boolean): Comparator<VideoInfo> {

    /**
     * Lowercased titles are compared with English collation rules rather than raw char codes, so
     * accented letters sort beside their base letters.
     */
    private val collator = Collator.getInstance(Locale.ENGLISH)

    override fun compare(o1: VideoInfo, o2: VideoInfo): Int {
        return when (sortType) {
            SortField.CREATE_TIME -> compareByDate(o1, o2)
            SortField.SIZE -> compareBySize(o1, o2)
            SortField.NAME -> compareByName(o1, o2)
            SortField.LENGTH -> compareByDuration(o1, o2)
            SortField.HISTORY_COUNT -> compareByPlayCount(o1, o2)
            // The fields a video has no value for sort by modification date.
            SortField.HISTORY_TIME, SortField.SINGER,
            SortField.ALBUM -> compareByDate(o1, o2)
            SortField.PLAYLIST_TIME -> compareByAddTime(o1, o2)
            SortField.PLAYLIST_CUSTOMIZE -> compareByPlayOrder(o1, o2)
        }
    }

    private fun compareByDate(o1: VideoInfo, o2: VideoInfo): Int {
        val leftValue = o1.dateModify
        val rightValue = o2.dateModify
        // Descending swaps the operands instead of negating the result: with dateModify 10 and 20,
        // descending computes 20.compareTo(10) > 0, so the record with 20 comes first.
        return if (descending) rightValue.compareTo(leftValue) else leftValue.compareTo(rightValue)
    }

    private fun compareBySize(o1: VideoInfo, o2: VideoInfo): Int {
        val leftValue = o1.size
        val rightValue = o2.size
        return if (descending) rightValue.compareTo(leftValue) else leftValue.compareTo(rightValue)
    }

    private fun compareByName(o1: VideoInfo, o2: VideoInfo): Int {
        // A null title becomes an empty string, which sorts before every non-empty title when
        // ascending.
        val leftValue = o1.title?.lowercase(Locale.ENGLISH) ?: ""
        val rightValue = o2.title?.lowercase(Locale.ENGLISH) ?: ""
        return if (descending) collator.compare(rightValue, leftValue) else collator.compare(leftValue, rightValue)
    }

    private fun compareByDuration(o1: VideoInfo, o2: VideoInfo): Int {
        val leftValue = o1.durationTime
        val rightValue = o2.durationTime
        return if (descending) rightValue.compareTo(leftValue) else leftValue.compareTo(rightValue)
    }

    private fun compareByPlayCount(o1: VideoInfo, o2: VideoInfo): Int {
        // No play count is stored for a video; its last play time (detailInfo) orders it instead.
        // Videos without detail info count as never played.
        val leftValue = o1.detailInfo?.playTime ?: 0L
        val rightValue = o2.detailInfo?.playTime ?: 0L
        return if (descending) rightValue.compareTo(leftValue) else leftValue.compareTo(rightValue)
    }

    private fun compareByAddTime(o1: VideoInfo, o2: VideoInfo): Int {
        // A record with no playlistCrossRef counts as add date 0, so when ascending it comes
        // before every entry with a positive add date.
        val leftValue = o1.playlistCrossRef?.addDate ?: 0L
        val rightValue = o2.playlistCrossRef?.addDate ?: 0L
        return if (descending) rightValue.compareTo(leftValue) else leftValue.compareTo(rightValue)
    }

    private fun compareByPlayOrder(o1: VideoInfo, o2: VideoInfo): Int {
        // A missing cross-reference counts as play order 0. Equal orders return 0, so
        // Collections.sort, which is stable, keeps such records in their input order.
        val leftValue = o1.playlistCrossRef?.playOrder ?: 0
        val rightValue = o2.playlistCrossRef?.playOrder ?: 0
        return if (descending) rightValue.compareTo(leftValue) else leftValue.compareTo(rightValue)
    }
}
