/*
 * Serves the offline game directory over local HTTP by extending NanoHTTPD, which calls serve once
 * per request. Non-POST requests have their path normalised and checked for parent-directory
 * segments. The path is then opened as a file under GameDataManager.offlineDir and streamed back
 * with a content type that getMimeType picks from the file suffix. A file that cannot be opened
 * gets the same plain-text 404 as rejected paths and POSTs.
 */
package com.raldanor.game.server

import com.raldanor.game.GameDataManager
import fi.iki.elonen.NanoHTTPD

import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.LinkedHashMap

class StaticFileServer(port: Int) : NanoHTTPD(port) {

    override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val uriOriginal = session.uri
        val NOT_FOUND = NanoHTTPD.Response.Status.NOT_FOUND
        // A POST has its body read and parsed (NanoHTTPD's parseBody), then gets a 404; all other
        // requests are served from the offline game directory.
        if (session.method == NanoHTTPD.Method.POST) {
            session.parseBody(LinkedHashMap())
            return NanoHTTPD.newFixedLengthResponse(NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "404 Not Found")
        } else {
            try {
                var uri = uriOriginal!!
                // The leading slash is removed so the path resolves relative to the offline
                // directory, and a bare "/" becomes empty and is served as index.html.
                if (uri.startsWith("/")) {
                    uri = uri.substring(1)
                }
                if (uri.isEmpty()) uri = "index.html"
                // Paths must stay inside the offline directory.
                if (uri.split("/").contains("..")) {
                    return NanoHTTPD.newFixedLengthResponse(
                        NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT,
                        "404 Not Found"
                    )
                }
                // A missing path or a directory makes FileInputStream throw FileNotFoundException,
                // an IOException, which the catch below turns into a 404.
                val inputStream: InputStream = java.io.FileInputStream(
                    java.io.File(
                        GameDataManager.offlineDir,
                        uri
                    )
                )
                // Chunked transfer streams the file without computing its length first.
                return NanoHTTPD.newChunkedResponse(
                    NanoHTTPD.Response.Status.OK,
                    getMimeType(uri),
                    inputStream
                )
            } catch (e: IOException) {
                e.printStackTrace()
                return NanoHTTPD.newFixedLengthResponse(
                    NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT,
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
