/*
 * Forwards length and type to the wrapped body and reports read progress by sending its source
 * through ProgressSource.
 */
package app.network2

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.BufferedSource
import okio.buffer

/**
 * 用于监听下载进度的自定义ResponseBody
 */
class ProgressResponseBody(private val delegate: ResponseBody,
                           val progressCallback: ((Long, Long) -> Unit)?
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long = delegate.contentLength()

    override fun contentType(): MediaType? = delegate.contentType()

    override fun source(): BufferedSource {
        // Built once and cached, so repeated source() calls share one buffer and one counter
        // instead of restarting progress at zero.
        if (this.bufferedSource == null) {
            this.bufferedSource = ProgressSource(delegate.source(), this).buffer()
        }
        return this.bufferedSource!!
    }
}
