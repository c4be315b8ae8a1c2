/*
 * Holds a status code and a body. The body is either response text or, from the length
 * constructor, a zeroed byte buffer with status 0.
 */
package net.jalvovia;

import java.io.Serializable;

public final class HttpResponse2 {
    public int statusCode;
    public final Serializable body;

    public HttpResponse2(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public HttpResponse2(int bufLength) {
        this.body = new byte[bufLength];
        this.statusCode = 0;
    }
}
