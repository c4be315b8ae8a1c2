package app.download.db;

import java.util.ArrayList;

public interface TaskDao {

    void save(DownloadSpan downloadSpan);

    void saveAll(DownloadSpan... downloadSpans);

    void deleteByKey(String taskKey);

    /**
     * getAll returns a raw ArrayList; callers cast the elements themselves.
     */
    ArrayList getAll();
}
