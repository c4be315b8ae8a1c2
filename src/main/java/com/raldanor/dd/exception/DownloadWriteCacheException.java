/*
 * Download exception that wraps a cause and keeps the file involved so that file's path can be
 * reported.
 */
package com.raldanor.dd.exception;

import java.io.File;

public final class DownloadWriteCacheException extends DownloadException {
    public final File file;

    public DownloadWriteCacheException(File file, Throwable cause) {
        super(cause);
        this.file = file;
    }

    /**
     * String.valueOf turns a null file into the text "null" rather than throwing.
     */
    @Override
    public final String getFilePath() {
        return String.valueOf(file);
    }
}
