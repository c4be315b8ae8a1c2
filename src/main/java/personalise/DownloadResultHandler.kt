/*
 * Handles the result of a lock-screen style download. It logs the outcome and, on success,
 * launches SaveDownloadedStyle on an IO coroutine and flags the item key in
 * LockScreenViewModel.downloadedFlags. In every case it then forwards the result to onResult.
 */
package personalise

import app.compose.logInfoIfEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.mine.LockScreenViewModel
import app.util.AppScopes
import app.ui.widget.SingleChoiceItem

class DownloadResultHandler(private val styleKey: String, private val onResult: (Boolean, SingleChoiceItem) -> Unit) : (Boolean, SingleChoiceItem) -> Unit {
    override fun invoke(success: Boolean, item: SingleChoiceItem) {
        val key: String = item.key
        logInfoIfEnabled(key + " download result: " + success, "per_LockStyle")
        if (success) {
            // The save runs asynchronously, so the flag is set and onResult is called before it
            // finishes.
            AppScopes.getScope().launch(Dispatchers.IO, block = SaveDownloadedStyle(item, styleKey))
            LockScreenViewModel.downloadedFlags.put(key, true)
        }
        onResult.invoke(success, item)
    }
}
