/*
 * Places one segment inside the full file and tests positions and ranges against its inclusive
 * bounds.
 */
package com.raldanor.musicplayer.music.segment.entity

data class SegmentItem(
    val startInFile: Long, // 在完整视频中的startIndex
    val segmentLength: Long, // 分段文件本身的 contentLength
    val url: String,
    val name: String,
) {

    /**
     * Start 100 and length 50 give 149.
     */
    val endInFile: Long by lazy {
        // 在完整视频中的endIndex，包含在分段内
        startInFile + segmentLength - 1
    }

    fun contains(position: Long): Boolean {
        return position in startInFile..endInFile
    }

    fun hasIntersection(range: CacheRange): Boolean {
        // A range.end equal to startInFile still counts as overlap.
        return startInFile <= range.end && range.start <= endInFile
    }
}
