/*
 * Data-access contract for stored news entries: counting, paging, inserting, lookup by id, state
 * updates, random selection, and a suspending RSS fetch that takes a Continuation.
 */
package news;

import app.database.entity.NewDataInfo;

import java.util.List;

public interface NewsDao {

    int getNewsCount();

    List<NewDataInfo> getNewsPage(int offset, int pageSize);

    int insertNews(NewDataInfo... newsDatas);

    int count();

    NewDataInfo findNewsById(String newsId);

    int getNewsVersion();

    void updateNewsState(String newsId);

    Object fetchFromRss(boolean force, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    List<NewDataInfo> getRandomNews(int size, int limit, boolean refresh);
}
