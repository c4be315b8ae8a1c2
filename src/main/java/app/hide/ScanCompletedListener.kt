/*
 * Counts media scanner callbacks for a batch of paths and reports the folder with its success
 * count once every path has been answered.
 */
package app.hide

import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.jvm.internal.Ref

internal class ScanCompletedListener(
    private val scannedCount: Ref.IntRef,
    private val successCount: Ref.IntRef,
    private val paths: List<String>,
    private val onResult: (String, Int) -> Unit,
    private val folder: String
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        scannedCount.element++
        if (uri != null) {
            successCount.element++
        }
        // Fires when the last path answers; for example, 3 paths with one null uri report 2.
        if (scannedCount.element == paths.size) {
            onResult(folder, successCount.element)
        }
    }
}
