/*
 * Wraps a cause raised around a given file and reports that file as its detail.
 */
package com.raldanor.dl.exception;

import java.io.File;

public final class DownloadWriteCacheException extends DownloadException {

    public final File file;

    public DownloadWriteCacheException(File file, Throwable cause) {
        super(cause);
        this.file = file;
    }

    @Override
    public String getDetail() {
        // The concatenation yields the text null instead of throwing when file is null.
        return file + "";
    }
}
