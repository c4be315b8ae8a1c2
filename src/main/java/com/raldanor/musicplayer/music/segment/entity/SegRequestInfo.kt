/*
 * Pairs a requested byte range with one segment and the file's version.
 */
package com.raldanor.musicplayer.music.segment.entity

data class SegRequestInfo(
    val version: String, // 当前文件的对应的版本号
    val range: CacheRange,
    val segmentItem: SegmentItem)
