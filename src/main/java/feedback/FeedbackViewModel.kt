/*
 * Holds the feedback form's state for a Compose page and keeps an unsent draft across ViewModel
 * instances. The companion's fields store the text, contact and attachments. A new instance seeds
 * stateIns and attachments from them, OnSubmit writes them back, and a sent submission clears
 * them. dispatch is the single entry point for page events: it updates stateIns, edits attachments
 * or launches image and submit work. collectLogZip zips the app's log folder into the cache and
 * returns what uploadFile gives back for it.
 */
package feedback

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.compose.logDebug
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.dallezo.ZipFileWriter
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogFiles

class FeedbackViewModel : ViewModel() {
    companion object {
        /**
         * These live for the whole process, not for one ViewModel, so a draft survives closing and
         * reopening the page.
         */
        private var savedContent: String = ""
        private var savedContract: String = ""
        private var savedAttachments: List<String> = emptyList()


        /**
         * Replaces any earlier cache/feedback/log.zip with a fresh zip of the log directory, then
         * uploads it. Returns null when no zip file was produced, otherwise uploadFile's result as
         * a String?.
         */
        suspend fun collectLogZip(viewModel: FeedbackViewModel): String? {
            val logDir = File(AppContext.getAppContext().cacheDir, "feedback")
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            val logFile = File(logDir, "log.zip")
            // Deleted first so the exists check below reflects only the zip made by this run.
            if (logFile.exists()) {
                logFile.delete()
            }

            val sourcePath = LogFiles.getLogDir(AppContext.getAppContext())

            withContext(Dispatchers.IO) {
                ZipFileWriter(
                    File(logFile.absolutePath),
                    sourcePath,
                    null
                ).invokeSuspend(Unit)
            }

            if (!logFile.exists()) return null

            val newPath = withContext(Dispatchers.IO) {
                uploadFile(
                    logFile,
                    false
                )
            } as String?
            return newPath
        }
    }

    /**
     * Starts from the saved draft; canSubmit is true when that text is not empty.
     */
    val stateIns =
        mutableStateOf(
            FeedbackViewState(
                content = savedContent,
                contract = savedContract,
                canSubmit = savedContent.isNotEmpty(),
            )
        )

    val attachments = SnapshotStateList<String>()

    /** The attached images as the page shows them. */
    val images: SnapshotStateList<String> get() = attachments

    /** Where the page was opened from, for analytics. */
    var from: String = ""

    /** The form's current text, contact and submit state. */
    fun currentState(): FeedbackViewState = stateIns.value

    var formatList = ""

    init {
        // Restores attachments saved by an earlier OnSubmit.
        attachments.addAll(savedAttachments)
    }

    private fun getCurrentState(): FeedbackViewState {
        return stateIns.value
    }

    fun dispatch(intent: FeedbackEvent) {
        when (intent) {
            is FeedbackEvent.OnContentChanged -> {
                val content = intent.value
                // Text is capped at 100 characters: a 150-character input keeps its first 100, and
                // submit is enabled only if those are not all blank.
                if (content.length <= 100) {
                    stateIns.value = getCurrentState().copy(
                        content = content,
                        canSubmit = !content.isBlank(),
                    )
                } else {
                    stateIns.value = getCurrentState().copy(
                        content = content.substring(0, 100),
                        canSubmit = !content.substring(0, 100).isBlank(),
                    )
                }
            }

            is FeedbackEvent.OnContractChanged -> {
                stateIns.value = getCurrentState().copy(contract = intent.value)
            }

            is FeedbackEvent.OnImageAdd -> {
                // Image handling runs in viewModelScope, so it is cancelled when this ViewModel is
                // cleared.
                viewModelScope.launch {
                    imageAddCoroutine(intent.uri, this@FeedbackViewModel)
                }
            }

            is FeedbackEvent.OnImageRemove -> {
                attachments.remove(intent.value)
            }

            // This event sends the feedback. With a network connection, the saved draft is cleared
            // and the current text, contact and attachments go to submitFeedback. Without one, a
            // toast is shown and the draft is kept. The analytics event is logged in both cases.
            FeedbackEvent.OnDismiss -> {
                if (NetworkMonitor.isNetworkAvailable()) {
                    toast(getLocalizedString(2131952029), true)
                    savedContent = ""
                    savedContract = ""
                    savedAttachments = emptyList()

                    val content = getCurrentState().content
                    val contract = getCurrentState().contract
                    // MainScope is not tied to this ViewModel, so the submission keeps running
                    // after the page closes.
                    MainScope().launch(Dispatchers.IO) {
                        submitFeedback(attachments, this@FeedbackViewModel, content, contract)
                    }
                    HomePagerRouter.clearPendingRoute()
                } else {
                    toast(getLocalizedString(2131952439), true)
                }
                logDebug("feedback submit", "feedback")
                AnalyticsEvents.logEvent(
                    "feedback_submit",
                )
            }

            FeedbackEvent.OnSubmit -> {
                // Stores the current draft in the companion so the next instance of the page
                // starts with it.
                savedContent = getCurrentState().content
                savedContract = getCurrentState().contract
                savedAttachments = attachments
            }
        }
    }
}
