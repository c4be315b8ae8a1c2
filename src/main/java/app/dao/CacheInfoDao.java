package app.dao;

import app.database.entity.CacheInfo;

public interface CacheInfoDao {
    void insert(CacheInfo cacheInfo);

    /**
     * Returns the adapter's count.
     */
    int update(CacheInfo cacheInfo);

    /**
     * Null when no row matches the id.
     */
    CacheInfo getById(String id);

    int deleteById(String id);

    /**
     * The row stored under this key (its id), or null; the name the cache readers use.
     */
    default CacheInfo getCache(String key) {
        return getById(key);
    }

    default CacheInfo getCacheInfo(String key) {
        return getById(key);
    }

    default CacheInfo queryById(String key) {
        return getById(key);
    }

    default CacheInfo get(String key) {
        return getById(key);
    }
}
