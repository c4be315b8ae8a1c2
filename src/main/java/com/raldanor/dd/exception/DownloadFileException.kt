/*
 * Download failure tied to a local file; describe() reports only the file path, and mode is 1 only
 * when built from the file-and-message constructor, otherwise 0.
 */
package com.raldanor.dd.exception

import java.io.File
import java.io.IOException

class DownloadFileException : DownloadException {
    val file: File
    var mode = 0
        private set

    constructor(file: File) : super("File is deleted in download") {
        this.file = file
    }

    constructor(file: File, s: String?, cause: IOException?) : super(s, cause) {
        this.file = file
    }

    constructor(file: File, message: String) : super(message) {
        this.file = file
        mode = 1
    }

    constructor(file: File, cause: IOException?) : super(cause) {
        this.file = file
    }

    override fun describe(): String {
        return file.toString()
    }
}
