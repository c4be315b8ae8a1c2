package com.raldanor.dd.exception

/**
 * Base of the download library's failures. describe() is the detail a subclass adds (url, file,
 * http code); getFilePath() is the same detail under the name DownloadWriteCacheException gives it.
 */
open class DownloadException : Exception {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)

    open fun describe(): String = getFilePath()

    open fun getFilePath(): String = ""
}
