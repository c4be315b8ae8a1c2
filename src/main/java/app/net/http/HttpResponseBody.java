/*
 * Serves an HTTP response body from an already open buffered source, with a fixed content length
 * and a content type taken from the raw header.
 */
package app.net.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.RealBufferedSource;

public final class HttpResponseBody extends ResponseBody {
    public final BufferedSource bodySource;
    public final String contentTypeHeader;
    public final long byteLength;

    public HttpResponseBody(String contentTypeHeader, long byteLength, RealBufferedSource bodySource) {
        this.contentTypeHeader = contentTypeHeader;
        this.byteLength = byteLength;
        this.bodySource = bodySource;
    }

    @Override
    public long contentLength() {
        // The stored length is returned as given, so a negative or unknown value passes through
        // unchanged.
        return byteLength;
    }

    @Override
    public MediaType contentType() {
        // The header is parsed again on each call, and a null header yields no media type.
        String contentTypeString = contentTypeHeader;
        return contentTypeString == null ? null : MediaType.Companion.parse(contentTypeString);
    }

    @Override
    public BufferedSource source() {
        return bodySource;
    }
}
