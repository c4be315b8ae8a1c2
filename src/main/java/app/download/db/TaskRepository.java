/*
 * Declares finding a DownloadTask by its key and saving one.
 */
package app.download.db;

public interface TaskRepository {
    DownloadTask findTask(String taskKey);

    void saveTask(DownloadTask downloadTask);
}
