/*
 * Tracks one module's split-install session by reacting to each state update from the shared
 * SplitInstallHolder manager. DOWNLOADING reports true to resultCallback, and it does so again on
 * every update in that state. UNKNOWN, INSTALLED, FAILED and CANCELED each unregister this
 * listener and report false. After one of these, the listener gets no more updates.
 * REQUIRES_USER_CONFIRMATION starts the confirmation dialog through the given launcher. PENDING,
 * INSTALLING and CANCELING do nothing.
 */
package app.dallezo

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.compose.logDebug
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import java.text.DecimalFormat

class FeatureInstallListener(
    private val moduleName: String,
    private val confirmationLauncher: ActivityResultLauncher<IntentSenderRequest>,
    private val resultCallback: (downloading: Boolean) -> Unit
) : SplitInstallStateUpdatedListener {
    override fun onStateUpdate(state: SplitInstallSessionState) {
        // The pattern prints at most two decimals, and the result appears only in the INSTALLED
        // log. For example, 1536 bytes shows as 1.5 and 2048 bytes as 2.
        val format = DecimalFormat("#.##")
        val totalBytesState =
            format.format(state.totalBytesToDownload().toFloat() / 1024)
        logDebug("$moduleName state is ${state.status()}", "DynamicFeatureInstaller")
        when (state.status()) {
            SplitInstallSessionStatus.UNKNOWN -> {
                SplitInstallHolder.installManager.unregisterListener(this)
                resultCallback.invoke(false)
            }

            SplitInstallSessionStatus.PENDING -> {
            }

            SplitInstallSessionStatus.DOWNLOADING -> {
                resultCallback.invoke(true)
            }

            SplitInstallSessionStatus.INSTALLED -> {
                logDebug("installed $moduleName, totalBytesState: $totalBytesState KB", "DynamicFeatureInstaller")
                SplitInstallHolder.installManager.unregisterListener(this)
                resultCallback.invoke(false)
            }

            SplitInstallSessionStatus.INSTALLING -> {}
            // The listener stays registered here, so the outcome of the confirmation arrives as
            // later state updates.
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                SplitInstallHolder.installManager.startConfirmationDialogForResult(
                    state,
                    confirmationLauncher
                )
            }

            SplitInstallSessionStatus.FAILED -> {
                SplitInstallHolder.installManager.unregisterListener(this)
                resultCallback.invoke(false)
            }

            SplitInstallSessionStatus.CANCELED -> {
                SplitInstallHolder.installManager.unregisterListener(this)
                resultCallback.invoke(false)
            }

            SplitInstallSessionStatus.CANCELING -> {
            }
        }

    }
}
