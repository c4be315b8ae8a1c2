/*
 * Starts a lyrics search when the network is available. It hides the keyboard, cancels any search
 * still held in jobRef, launches a new search coroutine in the given scope, and stores that job in
 * the shared state so the next call can cancel it. When offline, it only shows a localized toast
 * and leaves the current job untouched.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.compose.getLocalizedString
import app.util.NetworkMonitor
import app.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ReplaceJobLambda(
    private val keyboardController: SoftwareKeyboardController?,
    private val jobRef: MutableState<Job?>,
    private val scope: CoroutineScope,
    private val onStart: () -> Unit,
    private val onSuccess: (String, String) -> Unit,
    private val songKey: String,
    private val onError: (String, String) -> Unit,
    private val loading: MutableState<Boolean>,
    private val titleState: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val artistState: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val flagState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (NetworkMonitor.isNetworkAvailable()) {
            keyboardController?.hide()
            // This cancels the previous search, because jobRef holds only the latest job; without
            // this step an earlier search would keep running untracked.
            jobRef.value?.cancel(null)
            val coroutine = SearchLyricsCoroutine(
                onStart = onStart,
                onSuccess = onSuccess,
                songKey = songKey,
                onError = onError,
                loading = loading,
                titleState = titleState,
                artistState = artistState,
                flagState = flagState
            )
            val newJob = scope.launch(block = coroutine)
            // The job is stored so that the next invocation, or any other holder of jobRef, can
            // cancel this search.
            jobRef.value = newJob
        } else {
            val message = getLocalizedString(2131952439)
            toast(message, true)
        }
    }
}
