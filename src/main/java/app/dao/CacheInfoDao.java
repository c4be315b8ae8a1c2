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
}
