/*
 * Runs one Play split install request for a fixed list of modules and exposes its state to
 * DynamicModuleManager and ModuleInstallListener. load registers the state listener, sends the
 * request and stores the returned session id, after which the listener updates status and loading.
 * release cancels that session and unregisters the listener. describeError maps known error codes
 * to messages and any other code to its decimal text.
 */
package dynamic.install

import android.app.Activity
import app.splitinstall.ModuleDownloader
import app.splitinstall.ModuleInstaller.SplitInstallListener
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

class ModuleInstallSession(
    internal val manager: SplitInstallManager,
    callback: SplitInstallListener?,
    private val moduleNames: List<String>,
) : ModuleDownloader {

    private val stateListener = ModuleInstallListener(this)

    /**
     * ModuleInstallListener calls this field, and it is copied from callback only in load, so
     * updates before load reach no one.
     */
    internal var listener: SplitInstallListener? = null
    private var callback:SplitInstallListener? = callback

    internal val activity:Activity? = null
    internal var sessionId = 0
    internal var status: Int = SplitInstallSessionStatus.UNKNOWN
    internal var loading  = false

    /**
     * Loading covers the gap between load and the first state update, then a DOWNLOADING status
     * takes over.
     */
    override fun isLoading() = (status == SplitInstallSessionStatus.DOWNLOADING || loading)

    override fun load() {
        loading = true
        manager.registerListener(stateListener)
        val builder = SplitInstallRequest.newBuilder()
        moduleNames.forEach { builder.addModule(it) }
        callback?.let { listener = it }
        manager.startInstall(builder.build())
            .addOnSuccessListener(TaskCallbackAdapter{
                // The task result is cast to Int as the session id that ModuleInstallListener
                // matches updates against.
                sessionId=it as Int
                callback?.let { listener = it }
                callback?.onStart()
            })
            .addOnFailureListener {
                // A rejected request clears loading so a later startInstall can send it again.
                loading = false
                listener?.onError(-100, describeError(-100))
            }
    }

    override fun release() {
        manager.cancelInstall(sessionId)
        manager.unregisterListener(stateListener)
        callback = null
    }

    companion object {
        // 安装错误码转为提示文本
        internal fun describeError(errorCode: Int): String = when (errorCode) {
            -100 -> "Unknown error processing split install,please try again"
            -5 -> "Split Install API is not available"
            -8, -1 -> "Too many sessions are running for current app, existing sessions must be resolved first"
            -7 -> "Download not permitted under current device circumstances"
            -2 -> "Requested module is not available to your device"
            -13 -> "Error in copying files for SplitCompat,please try again"
            -12 -> "Error in SplitCompat emulation"
            -11 -> "The Google Play Store app is either not installed or not the official version"
            -10 -> "Install failed due to insufficient storage"
            else -> "$errorCode"
        }
    }
}
