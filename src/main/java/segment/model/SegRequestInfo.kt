/*
 * Bundles a version, a cache range and the segment it belongs to.
 */
package segment.model

import com.raldanor.musicplayer.music.segment.entity.CacheRange

data class SegRequestInfo(
    val version: String,
    val range: CacheRange,
    val segmentItem: SegmentItem,
)
