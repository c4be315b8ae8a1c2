/*
 * Drives a timed "applying" overlay through phases kept in Compose int state, so the UI recomposes
 * on each change. When show is called with its flag true, it waits in phase 1 for finishDownload;
 * otherwise it steps through phases 2 and 3 on fixed delays and then dismisses. downloadJob holds
 * the one running timing coroutine, and each new show or accepted finishDownload cancels the one
 * before it. dismiss resets the state and passes the pending item and the outcome to the stored
 * callback.
 */
package personalise

import ads2.AdManager
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.widget.SingleChoiceItem

class ApplyingPageState(val scope: CoroutineScope) {
    var pendingItem: SingleChoiceItem? = null
    var onComplete: ((SingleChoiceItem, Boolean) -> Unit)? = null
    // -1: hidden, 1: waiting for finishDownload, 2 and 3: timed steps before dismissing
    val phaseState = mutableIntStateOf(-1)
    val phase: Int get() = phaseState.intValue
    var downloadJob: Job? = null
    var showStartTime: Long = -1L

    fun setPhase(value: Int) { phaseState.intValue = value }

    fun show(data: SingleChoiceItem, downloaded: Boolean, callback: (SingleChoiceItem, Boolean) -> Unit) {
        downloadJob?.cancel()
        // Every write to these fields happens on Main, so the fields and the phase state are never
        // touched from two threads.
        downloadJob = scope.launch(Dispatchers.Main) {
            pendingItem = data
            onComplete = callback
            showStartTime = System.currentTimeMillis()
            if (downloaded) {
                setPhase(1)
            } else {
                setPhase(2)
                delay(1400)
                setPhase(3)
                delay(2000)
                dismiss(true)
            }
        }
    }

    /** The player-style page's names: apply item, waiting for its download when it needs one. */
    fun onApply(data: SingleChoiceItem, needsDownload: Boolean, callback: (SingleChoiceItem, Boolean) -> Unit) =
        show(data, needsDownload, callback)

    fun onDownloadFinished(success: Boolean) = finishDownload(success)

    /** The lock-screen page's names for show and finishDownload. */
    fun start(data: SingleChoiceItem, needsDownload: Boolean, callback: (SingleChoiceItem, Boolean) -> Unit) =
        show(data, needsDownload, callback)

    fun finish(success: Boolean) = finishDownload(success)

    fun finishDownload(success: Boolean) {
        scope.launch(Dispatchers.Main) {
            // Only a waiting overlay reacts, so repeated or late finish calls do nothing.
            if (phase != 1) return@launch
            downloadJob?.cancel()
            // Registers this coroutine so that a later show cancels its remaining delays.
            downloadJob = coroutineContext[Job]
            if (!success) { dismiss(false); return@launch }
            setPhase(2)
            val elapsed = System.currentTimeMillis() - showStartTime
            // This keeps phase 2 on screen for 800 to 1400 ms: after 300 ms of waiting it gets
            // 1100 ms, and after 1000 ms it gets 800 ms.
            val remaining = (1400L - elapsed).coerceIn(800L, 1400L)
            delay(remaining)
            setPhase(3)
            delay(2000)
            dismiss(true)
        }
    }

    fun dismiss(success: Boolean) {
        if (success) {
            AdManager.showFullScreenAd("personalise_apply_inter")
        }
        showStartTime = -1L
        setPhase(-1)
        // The callback fires at most once per show, because both fields are cleared right after
        // it.
        pendingItem?.let { onComplete?.invoke(it, success) }
        pendingItem = null
        onComplete = null
    }
}
