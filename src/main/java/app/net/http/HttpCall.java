/*
 * Declares the steps of one HTTP exchange: writing request headers, streaming a body through a
 * Sink, finishing the request, reading response headers, opening the body Source and finishing the
 * response, plus cancel and a Route lookup.
 */
package app.net.http;

import app.network.ContentSource;
import app.network.Response2;

import conn.Route;

import java.io.IOException;

import okio.Sink;
import okio.Source;

public interface HttpCall {
    void cancel();
    void writeRequestHeaders(ContentSource request) throws IOException;
    Sink createRequestBody(ContentSource request, long contentLength) throws IOException;
    void finishRequest() throws IOException;
    Response2.ReplaceAction readResponseHeaders(boolean expectContinue) throws IOException;
    Source openResponseBody(Response2 response) throws IOException;

    long reportedContentLength(Response2 response) throws IOException;
    void finishResponse() throws IOException;
    Route connection();
}
