/*
 * Describes a failed HTTP exchange by URL, request type and status code. The detail string joins
 * all three, and isPermanentClientError classifies the code.
 */
package com.raldanor.dl.exception;

public final class DownloadHttpException extends DownloadException {

    public final String url;
    public final int httpCode;
    public final String type;

    public DownloadHttpException(String type, int httpCode, String url, String message) {
        super(message);
        this.url = url;
        this.type = type;
        this.httpCode = httpCode;
    }

    public DownloadHttpException(String type, int httpCode, String url, String message, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.type = type;
        this.httpCode = httpCode;
    }

    public DownloadHttpException(String type, int httpCode, String url, Throwable cause) {
        super(cause);
        this.url = url;
        this.type = type;
        this.httpCode = httpCode;
    }

    @Override
    public String getDetail() {
        // Null fields print as the text null, so this never throws.
        return "url=" + url + ",type=" + type + ",httpCode=" + httpCode;
    }

    /**
     * Whether the http code is a 4xx client error other than 408 (request timeout).
     * */
    public final boolean isPermanentClientError() {
        // Example: 404 gives true, while 408 gives false; 500 and 399 also give false because only
        // 400 to 499 inclusive count.
        return httpCode >= 400 && httpCode <= 499 && httpCode != 408;
    }
}
