/*
 * Describes a whole file by its metadata, real total length and its segments; only version can be
 * changed.
 */
package com.raldanor.musicplayer.music.segment.entity

data class SegmentIndexInfo(
    val md5: String,
    val totalLength: Long, // 音乐文件的真实长度
    val duration: Long, // 时长 video的时长
    val title: String,
    val artist: String,
    var version: String,
    val coverUrl: String,
    val list: List<SegmentItem>
)
