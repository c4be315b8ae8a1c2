/*
 * Uploads every path in the uploader's file list concurrently and reports one outcome to the
 * uploader's listener. start launches one async upload per file, then a flow awaits those uploads
 * in list order. A false result reports uploader.error, a thrown exception reports its message,
 * and a normal end submits fileHashes. Each report sets listener to null, so at most one callback
 * reaches the listener.
 */
package app.room

import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlin.coroutines.EmptyCoroutineContext

class ThreadPoolUploadStart(private val uploader: FileUploader) {

    /**
     * Runs one file's upload; the flow below awaits its Boolean result.
     */
    private class UploadFileTask(
        private val uploader: FileUploader,
        private val file: File,
    ) {
        suspend fun run(): Boolean = uploader.uploadFile(file)
    }

    // Awaits each started upload in list order and emits its result.
    private class MappedBooleanFlow(
        private val source: Flow<Deferred<Boolean>>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(MappedBooleanCollector(collector))
        }

        private class MappedBooleanCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<Deferred<Boolean>> {
            /**
             * await rethrows a failed upload's exception here, which ends the flow and is handled
             * by the catch in start.
             */
            override suspend fun emit(value: Deferred<Boolean>) {
                collector.emit(value.await())
            }
        }
    }

    private class UploadResultCollector(
        private val uploader: FileUploader,
    ) : FlowCollector<Boolean> {
        /**
         * Only false results act. Clearing listener turns later failures and the completion submit
         * into no-ops.
         */
        override suspend fun emit(value: Boolean) {
            val success = value
            if (!success) {
                val error = uploader.error
                uploader.listener?.onError(error)
                uploader.listener = null
            }
        }
    }

    private class UploadErrorHandler(
        private val uploader: FileUploader,
    ) {
        suspend fun onError(cause: Throwable) {
            uploader.listener?.onError(cause.message.toString())
            uploader.listener = null
        }
    }

    private class UploadCompletionHandler(
        private val uploader: FileUploader,
    ) {
        suspend fun onComplete() {
            uploader.listener?.submit(uploader.fileHashes)
            uploader.listener = null
        }
    }

    suspend fun start() {
        val files = uploader.files
        val paths = files
        val deferreds =
            paths.map { path ->
                val file = File(path)
                // File.length() returns 0 for a missing file, so such a path adds nothing to
                // totalBytes.
                val fileSize = file.length()
                uploader.totalBytes += fileSize
                val uploadId = uploader.uploadIdProvider.value
                val task = UploadFileTask(uploader, file)
                // async starts each upload at once, so all files upload concurrently; the flow
                // only fixes the order in which results are read.
                uploader.scope.async(uploadId) { task.run() }
            }
        var flow: Flow<Boolean> = MappedBooleanFlow(deferreds.asFlow())
        val baseContext = uploader.uploadIdProvider.value
        // flowOn rejects a context that holds a Job, so this check fails earlier and puts the
        // offending context in the message.
        require(
            baseContext[Job] == null,
        ) { "Flow context cannot contain job in it. Had $baseContext" }
        var context = baseContext
        if (context != EmptyCoroutineContext) {
            flow = flow.flowOn(context)
        }
        flow
            .onCompletion { cause ->
                val handler = UploadCompletionHandler(uploader)
                // Submits only on a normal end; for example, an empty file list completes at once
                // and submits fileHashes.
                if (cause == null) handler.onComplete()
            }
            .catch { cause ->
                val handler = UploadErrorHandler(uploader)
                // catch handles exceptions thrown upstream of it: failed awaits and errors from
                // onCompletion. It does not handle exceptions from the final collector.
                handler.onError(cause)
            }
            .collect(UploadResultCollector(uploader))
    }
}
