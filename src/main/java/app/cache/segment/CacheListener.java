/*
 * Callback contract for cache status: notified when caching of a key and URL starts, and when its
 * accessible ranges grow or shrink.
 */
package app.cache.segment;

import com.raldanor.musicplayer.music.segment.entity.CacheRange;

/**
 * 缓存状态监听
 */
public interface CacheListener {
    void onCacheStart(String key, String url, CacheError cacheFile);

    /**
     * 可访问范围增加
     */
    void onRangeAdded(String key, String url, CacheRange range);

    /**
     * 可访问范围减少
     */
    void onRangeRemoved(String key, String url, CacheRange range);
}
