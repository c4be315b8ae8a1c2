/*
 * Declares the news store: paged reads, one variant also taking an integer list, varargs insert
 * returning longs, counts, lookup by id and markRead.
 */
package app.dao;

import app.database.entity.NewDataInfo;

import java.util.List;

public interface NewsDao {
    List<NewDataInfo> getPage(int offset, int limit);

    List<NewDataInfo> getPageByIds(int offset, int limit, List<Integer> ignoredIds);

    List<Long> insert(NewDataInfo... infos);

    int countAll();

    int countUnread();

    NewDataInfo getById(String newsId);

    void markRead(String newsId);
    
    int count2();
}
