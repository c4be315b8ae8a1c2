/*
 * Reports upload progress to the uploader's listener, skipping cancelled uploads.
 */
package app.room

internal class ProgressUpdater(
    private val uploader: FileUploader
) : (Float, Long) -> Unit {
    override fun invoke(p1: Float, p2: Long) {
        if (uploader.cancelled) {
            return
        }
        // Adds this chunk to the shared counter, so 500 bytes after 1500 of 4000 gives 0.5.
        val delta = uploader.bytesSent.addAndGet(p2).toFloat() / uploader.totalBytes
        uploader.listener?.onProgress(delta)
    }
}
