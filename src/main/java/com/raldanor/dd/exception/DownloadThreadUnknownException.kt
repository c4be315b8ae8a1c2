/*
 * Download-thread failure of unknown kind whose describe() reports the URL and target file as
 * "url=…,file=…".
 */
package com.raldanor.dd.exception

import java.io.File
import java.io.IOException

class DownloadThreadUnknownException(
    private val url: String,
    private val file: File,
    s: String?,
    cause: IOException?
) : DownloadException(s, cause) {
    override fun describe(): String {
        return "url=$url,file=$file"
    }
}
