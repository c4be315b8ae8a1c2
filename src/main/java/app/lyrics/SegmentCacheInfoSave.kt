package app.lyrics

import com.raldanor.musicplayer.music.segment.entity.SegmentCacheInfo

/**
 * Writes a song's segment cache info as JSON to segment/<md5>/cache<version> under the cache
 * directory; the work is the body of the coroutine class SegmentCacheInfoSaver, run here directly
 * (it never suspends).
 */
fun SegmentCacheInfoSaver(cacheInfo: SegmentCacheInfo) {
    SegmentCacheInfoSaver(cacheInfo, null).invokeSuspend(Unit)
}
