/*
 * Routes split install state updates to the owning ModuleInstallSession and ignores updates for
 * other session ids. It records the status and forwards download progress, installed module names
 * and failures to the session's listener. It starts the confirmation dialog only when the session
 * holds an activity.
 */
package dynamic.install

import app.context.AppContext
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallHelper
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

internal class ModuleInstallListener(private val owner: ModuleInstallSession) : SplitInstallStateUpdatedListener {
    override fun onStateUpdate(state: SplitInstallSessionState) {
        if (state.sessionId() != owner.sessionId) return
        // Any update for this session clears loading, so isLoading then reflects only a
        // DOWNLOADING status.
        owner.loading=false
        owner.status=state.status()
        when(state.status()){
            SplitInstallSessionStatus.DOWNLOADING -> {
                // A zero total gives NaN or Infinity, since the division is in float.
                owner.listener?.onProgress(
                    state.bytesDownloaded().toFloat() / state.totalBytesToDownload()
                )
            }
            SplitInstallSessionStatus.INSTALLED -> {
                owner.run {
                    // SplitCompat.install and updateAppInfo run on the app context before
                    // onInstalled is called.
                    SplitCompat.install(AppContext.getAppContext())
                    SplitInstallHelper.updateAppInfo(AppContext.getAppContext())
                    listener?.onInstalled(state.moduleNames())
                }
            }
            SplitInstallSessionStatus.FAILED -> owner.listener?.onError(state.errorCode(),ModuleInstallSession.describeError(state.errorCode()))
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                owner.run { activity?.let { manager.startConfirmationDialogForResult(state, it, 1001) } }
            }
        }
    }
}
