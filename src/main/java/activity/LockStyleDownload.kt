package activity

import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.io.File

/** Where a lock-screen style's preview video stays once downloaded (the lock_style cache). */
fun previewTargetPath(styleId: String): String = lockStylePreviewPath(styleId)

/**
 * The lock-screen page's preview download: url into downloadFile, then moved to targetFile;
 * needDown tells whether the preview is still missing.
 */
fun startDownload(
    scope: CoroutineScope,
    tag: String,
    item: SingleChoiceItem,
    url: String,
    downloadFile: File,
    targetFile: File,
    needDown: (String) -> Boolean,
    callback: (Boolean, SingleChoiceItem) -> Unit,
): Job? = downloadFile(scope, tag, item, url, downloadFile, targetFile, needDown, callback)
