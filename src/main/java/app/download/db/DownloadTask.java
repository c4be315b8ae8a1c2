/*
 * Holds the stored details of one download: its key, resolved URL, length, content type and
 * headers.
 */
package app.download.db;

import java.util.Objects;

import java.util.Map;

public final class DownloadTask {

    /**
     * Final, so the key that identifies the task cannot change; the other fields stay mutable.
     */
    public final String taskKey;
    public String actualUrl;
    public long contentLength;
    public String contentType;
    public Map<String, String> headers;

    public DownloadTask(String taskKey, String actualUrl, long contentLength, String contentType, Map<String, String> headers) {
        // Throws NullPointerException naming the field when the key, URL or content type is null;
        // headers may be null and the length is not checked.
        Objects.requireNonNull(taskKey, "taskKey"); Objects.requireNonNull(actualUrl, "actualUrl"); Objects.requireNonNull(contentType, "contentType");
        this.taskKey = taskKey;
        this.actualUrl = actualUrl;
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.headers = headers;
    }

}
