/*
 * Starts a resumable download of downloadUrl into targetFile through
 * PersonaliseDownloader.downloadWithResume and discards its progress reports. When the downloader
 * calls back, DownloadCompletion launches PreviewFileCoroutine on Dispatchers.IO in the given
 * scope. It passes on the success flag, both files, the key, the item and both callbacks, so the
 * follow-up work runs off the thread that reported completion. run is a suspend function and must
 * be called from a coroutine.
 */
package personalise

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.widget.SingleChoiceItem
import java.io.File

private class DownloadCompletion(
    private val scope: CoroutineScope,
    private val tempFile: File,
    private val targetFile: File,
    private val downloadKey: String,
    private val item: SingleChoiceItem,
    private val onResult: (String) -> Boolean,
    private val onFinished: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        scope.launch(
            Dispatchers.IO,
            block = PreviewFileCoroutine(
                success,
                tempFile,
                targetFile,
                downloadKey,
                item,
                onResult,
                onFinished
            )
        )
    }
}

internal class PreviewFileDownload(
    private val downloadKey: String,
    private val downloadUrl: String,
    private val targetFile: File,
    private val scope: CoroutineScope,
    private val tempFile: File,
    private val item: SingleChoiceItem,
    private val onResult: (String) -> Boolean,
    private val onFinished: (Boolean) -> Unit,
) {
    suspend fun run() {
        PersonaliseDownloader.downloadWithResume(
            key = downloadKey,
            url = downloadUrl,
            targetFile = targetFile,
            onProgress = ProgressIgnorer,
            onComplete = DownloadCompletion(
                scope,
                tempFile,
                targetFile,
                downloadKey,
                item,
                onResult,
                onFinished
            )
        )
    }

    /**
     * One shared object serves as the progress callback, so no new lambda is allocated on each
     * run.
     */
    private object ProgressIgnorer : (Long, Long) -> Unit {
        override fun invoke(p1: Long, p2: Long) = Unit
    }
}
