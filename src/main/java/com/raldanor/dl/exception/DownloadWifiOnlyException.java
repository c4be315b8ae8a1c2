/*
 * A download exception that carries only a message, with no extra fields and no detail override.
 */
package com.raldanor.dl.exception;

public final class DownloadWifiOnlyException extends DownloadException {

    public DownloadWifiOnlyException(String message) {
        super(message);
    }
}
