/*
 * Declares operations over PlayHistoryInfo records: an insert and an update taking one entity, a
 * lookup by string id, counts, three queries taking a list of strings, and deletes by a long or a
 * list of ids.
 */
package app.dao;

import app.database.entity.PlayHistoryInfo;
import java.util.List;

public interface PlayHistoryDao {
    void insert(PlayHistoryInfo data);

    int update(PlayHistoryInfo data);

    PlayHistoryInfo getById2(String id);

    int getCount();

    List<String> getPlayHistoryPage(int size, List<String> list, long date);

    List<String> getRecentHistoryPage(int size, List<String> list, long date);

    List<PlayHistoryInfo> searchHistory(String keyword, List<String> list);

    int deleteBefore(long date);

    int deleteByIds(List<String> ids);

    long getLastPlayTime();

    long getPlayCountSince(long date);
}
