/*
 * Waits 1.5 seconds, then sets message to preMessage, or to the localized install-finished text
 * when preMessage is empty.
 */
package app.ui.widget

import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import kotlinx.coroutines.delay

suspend fun PlayerKernelInstallViewModel.showFinishMessage(preMessage: String) {
    delay(1500L)
    message.value =
        preMessage.ifEmpty { getLocalizedString(R.string.zip_install_finished) }
}
