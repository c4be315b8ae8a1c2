/*
 * Finishes a style download and then publishes the result to the item's UI state. For previews,
 * the downloaded file is first either unzipped or copied into the temp file. Afterwards, on the
 * main thread, the existsCheck result sets needDownload, isDownloading and progress and is passed
 * to onPersonalise.
 */
package personalise

import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.widget.SingleChoiceItem
import app.util.UnzipUtil
import app.util.toast

internal suspend fun personaliseDownloadCoroutine(
    isPreview: Boolean,
    itemImageExtension: Int,
    tempDownloadFile: File,
    downloadTat: File,
    downloadTag: String,
    item: SingleChoiceItem,
    existsCheck: (String) -> Boolean,
    onPersonalise: (Boolean) -> Unit
) {
    // For non-preview downloads, this block is skipped, and the outcome rests entirely on
    // existsCheck.
    if (isPreview) {
        runCatching {
            // An extension value of 1 means the download is unpacked as an archive, and 2 means it
            // is copied with overwrite. Any other value does neither, and only the download is
            // deleted.
            if (itemImageExtension == 1) {
                tempDownloadFile.deleteOnExit()
                UnzipUtil.unzip(downloadTat.absolutePath, tempDownloadFile.absolutePath)
            } else if (itemImageExtension == 2) {
                tempDownloadFile.deleteOnExit()
                downloadTat.copyTo(tempDownloadFile, true)
            }
            // This is reached only if the unzip or copy did not throw, so a failed extraction
            // leaves the downloaded file in place. The failure is logged under downloadTag.
            downloadTat.delete()
        }.onFailure {
            logInfoIfEnabled("${item.key} onFailure: ${it.stackTraceToString()}",
                downloadTag
            )
        }
    }

    // The state holders are nullable, so any that are missing are skipped. For example, success
    // gives needDownload false and progress 100f, while failure gives needDownload true, progress
    // 0f and a network-error toast.
    withContext(Dispatchers.Main) {
        val isPersonalised = existsCheck(item.key)
        item.needDownload?.value = !isPersonalised
        item.isDownloading?.value = false
        item.progress?.value = if (isPersonalised) 100f else 0f
        onPersonalise(isPersonalised)
        if (!isPersonalised) {
            toast(
                getLocalizedString(R.string.network_error),
                true
            )
        }
    }
}
