/*
 * Declares storage operations for DownloadInfo rows: insert, look up by one or several task keys,
 * and list all.
 */
package app.download.db;

import java.util.ArrayList;

public interface RecordDao {

    void insert(DownloadInfo downloadInfo);

    ArrayList<DownloadInfo> findAllByKeys(String... taskKeys);

    DownloadInfo findByKey(String taskKey);

    ArrayList<DownloadInfo> findAll();

}
