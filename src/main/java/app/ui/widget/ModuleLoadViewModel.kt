package app.ui.widget

import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.MutableState
import app.util.NetworkMonitor
import dorrerix.DynamicFeatureManager
import dorrerix.ResultCallback

/**
 * Reacts only to the "dynamic_player_kernel" module; progress and finish events for any other
 * module are ignored.
 */
class ModuleLoadViewModel : androidx.lifecycle.ViewModel(), ResultCallback {
    /**
     * Starts as whether the kernel is already installed. A successful install sets it to true and
     * a failed one sets it to false.
     */
    val loading: MutableState<Boolean> = SnapshotStateKt.h(DynamicFeatureManager.isKernelInstalled())
    val message: MutableState<String> = SnapshotStateKt.h("")
    val progress: androidx.compose.runtime.MutableIntState = androidx.compose.runtime.SnapshotIntStateKt.b(0)
    val playerAvailable: MutableState<Boolean> = SnapshotStateKt.h(NetworkMonitor.isNetworkAvailable())

    // Stops listening for module install updates
    override fun r() {
        DynamicFeatureManager.listeners() -= this
    }

    override fun onProgressUpdate(progressPercent: Float, moduleName: String) {
        if (moduleName == "dynamic_player_kernel") {
            (progress as androidx.compose.runtime.SnapshotMutableIntStateImpl).F((progressPercent * 100).toInt())
        }
    }

    override fun onFinished(moduleName: String, errorMessage: String, isSuccess: Boolean) {
        if (moduleName != "dynamic_player_kernel") return
        if (isSuccess) {
            message.setValue("")
            loading.setValue(true)
        } else {
            // A failure while offline only clears playerAvailable. Online, InstallFinishCoroutine
            // is launched with the error message.
            if (!NetworkMonitor.isNetworkAvailable()) {
                playerAvailable.setValue(false)
            } else {
                kotlinx.coroutines.BuildersKt.b(androidx.lifecycle.ViewModelKt.d(this), null, null, InstallFinishCoroutine(this, errorMessage, null), 3)
            }
            // Reset on every failure, in both branches above.
            loading.setValue(false)
        }
    }
}
