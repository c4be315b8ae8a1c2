/*
 * Download exception whose protected constructor passes null for both superclass arguments, so
 * instances come only from subclasses or this package.
 */
package com.raldanor.dd.exception;

public class TorrentException extends DownloadException {

    protected TorrentException() {
        super(null, null);
    }
}
