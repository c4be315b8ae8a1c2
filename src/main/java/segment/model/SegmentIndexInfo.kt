/*
 * Holds a file's md5, total length, duration, optional metadata and its segment list.
 */
package segment.model

data class SegmentIndexInfo(
    val md5: String,
    val totalLength: Long,
    val duration: Long,
    val title: String?,
    val artist: String?,
    val version: String?,
    val coverUrl: String?,
    val list: List<SegmentItem>,
)
