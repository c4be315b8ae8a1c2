package app.dao;

import app.database.entity.PlayHistoryInfo;
import java.util.List;

/**
 * The page and search methods take and return raw List, so the compiler does not check their
 * element types.
 */
public interface PlayHistoryDao {
    void insert(PlayHistoryInfo data);

    int update(PlayHistoryInfo data);

    PlayHistoryInfo getById2(String id);

    int getCount();

    List getPlayHistoryPage(int size, List list, long date);

    List getRecentHistoryPage(int size, List list, long date);

    List searchHistory(String keyword, List list);

    int deleteBefore(long date);

    int deleteByIds(List<String> ids);

    long getLastPlayTime();

    long getPlayCountSince(long date);
}
