package com.raldanor.musicplayer.music.segment.entity

import androidx.annotation.Keep

/**
 * 音视频缓存部分 Cache Info
 */
@Keep
data class SegmentCacheInfo(
    val md5: String = "",
    val path: String = "",

    // segment total length
    val totalLength: Long = 0L,
    val version: String = "1",
    var cacheRanges: ArrayList<CacheRange> = arrayListOf()
)
