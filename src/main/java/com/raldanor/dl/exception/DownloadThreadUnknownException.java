/*
 * Wraps an unexpected failure together with the URL and target file, and rejects a null URL or
 * file at construction.
 */
package com.raldanor.dl.exception;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadThreadUnknownException extends DownloadException{
    public final File file;
    public final String url;

    public DownloadThreadUnknownException(String url, File file, String message, Throwable cause) {
        super(message, cause);
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.url = url;
    }

    @Override
    public String getDetail() {
        // Produces the text url=<url>,file=<path> from the two stored values.
        return "url=" + url+",file="+file;
    }
}
