/*
 * Carries the file involved in a failed download step, plus an optional numeric code, and reports
 * that file's path as its detail text.
 */
package com.raldanor.dl.exception;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFileException extends DownloadException {

    public final File file;
    /**
     * Stays 0 unless the constructor that takes an int code is used.
     */
    public int errorCode;

    public DownloadFileException(File file, String msg) {
        super(msg);
        this.file = file;
    }

    public DownloadFileException(File file, String msg, int errorCode) {
        super(msg);
        this.file = file;
        this.errorCode = errorCode;
    }

    public DownloadFileException(File file, String message, Throwable cause) {
        super(message, cause);
        this.file = file;
    }

    public DownloadFileException(File file, Throwable cause) {
        super(cause);
        this.file = file;
    }

    @Override
    public String getDetail() {
        // Throws NullPointerException when file is null, because toString is called on it
        // directly.
        String s = file.toString();
        Intrinsics.checkNotNullExpressionValue(s, "file.toString()");
        return s;
    }
}
