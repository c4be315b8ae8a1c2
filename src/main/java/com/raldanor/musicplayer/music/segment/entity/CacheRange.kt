/*
 * Cached byte span: contains treats end as inclusive, and isEmpty holds whenever start >= end.
 */
package com.raldanor.musicplayer.music.segment.entity

import androidx.annotation.Keep

@Keep
data class CacheRange(
    val start: Long = 0,
    val end: Long = 0,
) {
    // 判断某个字节位置是否在缓存范围内
    fun contains(position: Long) = position in start..end

    // 检查缓存范围是否为空（即起始位置不小于结束位置）
    fun isEmpty() = start >= end
}
