package app.cache.segment;

import com.raldanor.musicplayer.music.segment.entity.CacheRange;

/**
 * 缓存源
 */
public interface SegmentCacheSource {
    /**
     * 数据源的键，用于区分不同的缓存
     */
    String key();

    /**
     * 缓存范围
     */
    CacheRange getCacheRange();

    /**
     * 取消
     */
    void cancel();
}
