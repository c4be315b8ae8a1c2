/*
 * A message-less base exception whose protected constructor limits creation to subclasses and the
 * package.
 */
package com.raldanor.dl.exception;

public class TorrentException extends DownloadException {
    protected TorrentException() {
        super((String) null);
    }
}
