/*
 * Declares storage operations for DownloadSpan rows: insert several, delete one or all for a key,
 * and list all.
 */
package app.download.db;

import java.util.ArrayList;

public interface TaskDao {

    void delete(DownloadSpan downloadSpan);

    void insert(DownloadSpan... downloadSpans);

    void deleteByKey(String taskKey);

    ArrayList<DownloadSpan> getAll();
}
