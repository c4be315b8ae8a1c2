/*
 * Download exception with a fixed message and no cause, built only through the no-argument
 * constructor.
 */
package com.raldanor.dd.exception;

public final class DownloadWifiOnlyException extends DownloadException {

    public DownloadWifiOnlyException() {
        super("Download interrupted!!!");
    }
}
