package com.raldanor.game.server

import com.raldanor.game.GameDataManager

import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.LinkedHashMap

/**
 * Serves game assets from GameDataManager.offlineDir. Requests with a body are read to the end but
 * always get a 404.
 */
class StaticFileServer protected constructor() : BaseNanoHTTPD(0) {

    override fun serve(session: BaseNanoHTTPD.IHTTPSession): BaseNanoHTTPD.Response {
        val httpSession = session as BaseNanoHTTPD.HTTPSession
        val uriOriginal = httpSession.uri
        val method = httpSession.method
        val NOT_FOUND = BaseNanoHTTPD.Response.Status.NOT_FOUND
        // Requests with method code 3 have their body read and parsed, then get a 404;
        // all other requests are served from the offline game directory.
        if (method == 3) {
            val files = LinkedHashMap<String, String>()
            // Without a content-length header, the body size is whatever the last read took in
            // beyond the buffered header bytes. For example, lastRead 800 and bufferedLength 600
            // give 200. If nothing extra was read, the size is 0.
            val contentLength = if (!httpSession.headers.containsKey("content-length")) {
                val bufferedLength = httpSession.bufferedLength
                val lastRead = httpSession.lastReadCount
                if (bufferedLength < lastRead) (lastRead - bufferedLength).toLong() else 0L
            } else {
                java.lang.Long.parseLong(httpSession.headers["content-length"])
            }
            var randomAccessFile: RandomAccessFile? = null
            val fbuf: java.io.DataOutput
            var bao: java.io.ByteArrayOutputStream? = null
            // Bodies of 1024 bytes or more go to a temp file registered with the temp file
            // manager. Smaller ones stay in memory.
            if (contentLength >= 1024) {
                try {
                    val tempFileManager =
                        httpSession.tempFileManager as BaseNanoHTTPD.TempFileManager
                    val tempFile = BaseNanoHTTPD.TempFile(tempFileManager.tempDir)
                    tempFileManager.tempFiles.add(tempFile)
                    randomAccessFile = RandomAccessFile(tempFile.file.absolutePath, "rw")
                    fbuf = randomAccessFile
                } catch (e: Exception) {
                    // Failure to create the temp file becomes an Error, not a ResponseException,
                    // so it is not turned into an HTTP status here.
                    throw Error(e)
                }
            } else {
                bao = java.io.ByteArrayOutputStream()
                fbuf = java.io.DataOutputStream(bao)
            }
            var size = contentLength
            try {
                val buf = ByteArray(512)
                // Stops at end of stream (read returns -1, kept in lastReadCount) or once
                // contentLength bytes are in. Each read is capped at 512 bytes, so a 1300-byte
                // body arrives as 512, 512 and 276.
                while (httpSession.lastReadCount >= 0 && size > 0) {
                    val rlen =
                        httpSession.inputStream.read(buf, 0, Math.min(size, 512L).toInt())
                    httpSession.lastReadCount = rlen
                    size -= rlen.toLong()
                    if (rlen > 0) {
                        fbuf.write(buf, 0, rlen)
                    }
                }

                // The in-memory body is wrapped as is. The file body is mapped read-only over its
                // full length, then the file pointer is rewound to 0.
                val fbuf2 = if (bao != null) {
                    ByteBuffer.wrap(bao!!.toByteArray(), 0, bao!!.size())
                } else {
                    randomAccessFile!!.channel.map(FileChannel.MapMode.READ_ONLY, 0, randomAccessFile!!.length())!!
                        .also { randomAccessFile!!.seek(0L) }
                }

                if (method == 3) {
                    val contentType = BaseNanoHTTPD.ContentType(httpSession.headers.get("content-type"))
                    val contentTypeString = contentType.contentType
                    if ("multipart/form-data".equals(contentTypeString, ignoreCase = true)) {
                        // Multipart data cannot be split without a boundary, so the request is
                        // rejected with 400.
                        if (contentType.boundary == null) {
                            throw BaseNanoHTTPD.ResponseException(
                                BaseNanoHTTPD.Response.Status.BAD_REQUEST,
                                "BAD REQUEST: Content type is multipart/form-data but boundary missing. Usage: GET /example/file.html"
                            )
                        }
                        httpSession.decodeMultipartFormData(
                            contentType,
                            fbuf2,
                            httpSession.parms,
                            files
                        )
                    } else {
                        // Other bodies are decoded with the request charset and trimmed.
                        // URL-encoded forms go into parms, and any other non-empty text is stored
                        // under "postData".
                        val postBytes = ByteArray(fbuf2.remaining())
                        fbuf2.get(postBytes)
                        var postLine = String(postBytes, contentType.encoding()).trim()
                        if ("application/x-www-form-urlencoded".equals(
                                contentTypeString,
                                ignoreCase = true
                            )
                        ) {
                            BaseNanoHTTPD.HTTPSession.decodeParameters(
                                postLine,
                                httpSession.parms
                            )
                        } else if (postLine.isNotEmpty()) {
                            files.put("postData", postLine)
                        }
                    }
                } else if (method == 2) {
                    files.put(
                        "content",
                        httpSession.decodeBody(fbuf2, 0, fbuf2.limit(), null)
                    )
                }
            } finally {
                // Runs even when parsing throws. The temp file itself stays tracked by the temp
                // file manager.
                BaseNanoHTTPD.safeClose(randomAccessFile)
            }
            return BaseNanoHTTPD.textResponse(
                NOT_FOUND,
                "404 Not Found"
            )
        } else {
            try {
                // The leading slash is dropped so File resolves under the offline directory. "/"
                // becomes "index.html" and "/js/a.js" becomes "js/a.js".
                var uri = uriOriginal!!
                if (uri.startsWith("/")) {
                    uri = uri.substring(1)
                }
                if (uri.isEmpty()) uri = "index.html"
                // Paths must stay inside the offline directory.
                if (uri.split("/").contains("..")) {
                    return BaseNanoHTTPD.textResponse(
                        NOT_FOUND,
                        "404 Not Found"
                    )
                }
                // A missing file throws FileNotFoundException, an IOException, which becomes a 404
                // below.
                val inputStream: InputStream = java.io.FileInputStream(
                    java.io.File(
                        GameDataManager.offlineDir,
                        uri
                    )
                )
                return BaseNanoHTTPD.Response(
                    BaseNanoHTTPD.Response.Status.OK,
                    getMimeType(uri),
                    inputStream,
                    -1
                )
            } catch (e: IOException) {
                e.printStackTrace()
                return BaseNanoHTTPD.textResponse(
                    NOT_FOUND,
                    "404 Not Found"
                )
            }
        }
    }

    companion object {

        @JvmStatic
        fun getMimeType(file: String): String {
            return when {
                file.endsWith(".html") -> "text/html"
                file.endsWith(".css") -> "text/css"
                file.endsWith(".js") -> "application/javascript"
                file.endsWith(".png") -> "image/png"
                file.endsWith(".svg") -> "image/svg+xml"
                file.endsWith(".jpg") || file.endsWith(".jpeg") -> "image/jpeg"
                else -> "text/plain"
            }
        }
    }
}
