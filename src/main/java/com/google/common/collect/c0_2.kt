package com.google.common.collect

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.ads.createAction
import app.audio.model.AudioFolderInfo
import app.log.FileUtils
import app.music.ui.UiFolderInfo
import app.storage.FileCompatAPI
import activity.isDocumentUri
import activity.toReadableDocument
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import app.log.Logger2

class c0_2 {
    companion object {
        @JvmField
        var a: WeakReference<Logger2.Sink>? = null

        @JvmField
        var b: String? = null

        /** Reads a big-endian 32-bit integer from the first four bytes. */
        @JvmStatic
        fun b(data: ByteArray?): Int {
            // Masking with 0xFF stops negative bytes from sign-extending over higher bits. Bytes
            // 00 00 01 02 give 258. Throws when data is null or holds fewer than four bytes.
            return (data!![0].toInt() and 0xFF shl 24) or
                    (data[1].toInt() and 0xFF shl 16) or
                    (data[2].toInt() and 0xFF shl 8) or
                    (data[3].toInt() and 0xFF)
        }

        /** Decodes [count] bytes starting at [start] as UTF-8, or null when the array is too short. */
        @JvmStatic
        fun c(start: Int, count: Int, data: ByteArray?): String? {
            // Only the upper end is checked. Returns null when start plus count exceeds the array
            // size.
            return if (data!!.size >= start + count) {
                String(data, start, count, Charset.forName("UTF-8"))
            } else {
                null
            }
        }

        /** Throws when [toIndex] exceeds [size]. */
        @JvmStatic
        fun e(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /** Debug log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun f(tag: String?, msg: String?) {
            // The logger is read once, so it cannot be cleared between the null check and the
            // call.
            val logger = h()
            // Logcat is used when h() yields null. A null message is logged as "null".
            logger?.debug(tag, msg) ?: Log.d(tag, msg.toString())
        }

        /** Error log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun g(tag: String?, msg: String?) {
            val logger2 = h()
            logger2?.error(tag, msg) ?: Log.e(tag, msg.toString())
        }

        /** Returns the registered logger, if it is still alive. */
        @JvmStatic
        fun h(): Logger2.Sink? = a?.get()

        /** Renders the stack trace of [throwable] into a string. */
        @JvmStatic
        fun i(throwable: Throwable?): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw, true)
            // Throws on a null throwable.
            throwable!!.printStackTrace(pw)
            pw.flush()
            sw.flush()
            return sw.toString()
        }

        /** Info log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun j(tag: String?, msg: String?) {
            val logger2 = h()
            logger2?.info(tag, msg) ?: Log.i(tag, msg.toString())
        }

        /** Copies [length] bytes starting at [start], or returns null when the range is invalid. */
        @JvmStatic
        fun m(start: Int, length: Int, data: ByteArray?): ByteArray? {
            // Zero or negative length gives null rather than an empty array. With start 2, length
            // 3 and size 5, the copy is bytes 2 to 4.
            return if (data == null || start < 0 || length <= 0 || start > data.size || start + length > data.size) {
                null
            } else {
                val result = ByteArray(length)
                System.arraycopy(data, start, result, 0, length)
                result
            }
        }

        /** Reads a big-endian 32-bit integer from the first four bytes. */
        @JvmStatic
        fun n(data: ByteArray?): Int {
            // Same decoding as b. Bytes FF FF FF FE give -2, because the top byte lands in the
            // sign bit.
            return (data!![0].toInt() and 0xFF shl 24) or
                    (data[1].toInt() and 0xFF shl 16) or
                    (data[2].toInt() and 0xFF shl 8) or
                    (data[3].toInt() and 0xFF)
        }

        /** Reports the start of an audio detach job. */
        @JvmStatic
        fun q(context: Context?, sourcePath: String?, targetPath: String?, coreCount: Int) {
            val event = createAction("audio_detach")
            event.add("type", "start")
            event.add("source_path", sourcePath)
            event.add("result_path", targetPath)
            event.add("available_memory_size", FileUtils.getAvailableExternalStorageMb().toString())
            event.add("extend_memory_path", FileUtils.getExternalSdCardPath(context))
            event.add("suffix", FileUtils.getFileExtension(sourcePath))
            // The core count is sent as text under "core_type".
            event.add("core_type", coreCount.toString())
            event.send()
        }

        /** Wraps a boolean result in a bundle, or returns an empty bundle for null. */
        @JvmStatic
        fun s(value: Boolean?): Bundle {
            return if (value != null) {
                Bundle().apply { putBoolean("\$rc.ret", value) }
            } else {
                // Null gives a bundle without the "$rc.ret" key. Bundle.EMPTY is a shared instance
                // and must not be written to.
                Bundle.EMPTY
            }
        }

        /** Wraps a string result in a bundle, or returns an empty bundle for null. */
        @JvmStatic
        fun t(value: String?): Bundle {
            return if (value != null) {
                Bundle().apply { putString("\$rc.ret", value) }
            } else {
                // Same as s: null leaves the "$rc.ret" key absent.
                Bundle.EMPTY
            }
        }

        /** Builds the UI model of a folder, resolving document URIs to readable paths and names. */
        @JvmStatic
        fun u(audioFolderInfo: AudioFolderInfo): UiFolderInfo {
            val defaultTitle = app.compose.getLocalizedString(2131953110)

            val path = audioFolderInfo.path

            var filePath: String? = if (path != null && path.isDocumentUri()) {
                val uri = Uri.parse(path)
                with(FileCompatAPI) { uri.toSafeString2() }
            } else {
                path
            }

            var displayDetail = defaultTitle

            if (filePath != null) {
                // Converting the document URI can still yield a document URI, so it is checked
                // again here.
                if (filePath.isDocumentUri()) {
                    // A document that cannot be read shows an empty detail instead of the default
                    // title.
                    displayDetail = filePath.toReadableDocument()?.name ?: ""
                } else if (filePath.isNotEmpty() && filePath.contains("/", false)) {
                    // Keeps the last path segment, so "/music/rock" gives "rock". A trailing slash
                    // gives an empty string.
                    displayDetail = filePath.substring(filePath.lastIndexOf("/") + 1)
                } else {
                    displayDetail = filePath
                }
            }

            // With no path, the default title fills both the detail and the path.
            val actualFilePath = filePath ?: defaultTitle

            return UiFolderInfo(
                displayDetail,
                actualFilePath,
                audioFolderInfo,
                ""
            )
        }

        /** Warning log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun v(tag: String?, msg: String?) {
            val logger2 = h()
            Log.w(tag, msg.toString())
        }
    }
}

/** The name the event helpers above add a parameter by. */
private fun app.ads.loader.ReportEvent.add(key: String, value: String?) = put(key, value)
