/*
 * HTTP-side download failure carrying the URL, a failure type and a status code; describe() joins
 * all three into one key=value string.
 */
package com.raldanor.dd.exception

import java.io.IOException

class DownloadHttpException : DownloadException {
    private val url: String
    val type: String
    val httpCode: Int

    constructor(url: String, message: String, cause: IOException?) : super(message, cause) {
        this.url = url
        type = "http_open"
        // -1 means no status code was supplied; only the status-code constructor sets a real
        // value.
        httpCode = -1
    }

    constructor(e: IOException?, type: String, url: String) : super(e) {
        this.url = url
        this.type = type
        httpCode = -1
    }

    constructor(httpCode: Int, url: String, message: String) : super(message) {
        this.url = url
        type = "http_open"
        this.httpCode = httpCode
    }

    override fun describe(): String {
        return "url=$url,type=$type,httpCode=$httpCode"
    }
}
