package app.ui.widget

import androidx.compose.runtime.h3_2
import androidx.compose.runtime.r1_2
import app.util.NetworkMonitor
import dorrerix.DynamicFeatureManager
import dorrerix.ResultCallback

/**
 * Reacts only to the "dynamic_player_kernel" module; progress and finish events for any other
 * module are ignored.
 */
class ModuleLoadViewModel : androidx.lifecycle.s0_2(), ResultCallback {
    /**
     * Starts as whether the kernel is already installed. A successful install sets it to true and
     * a failed one sets it to false.
     */
    val loading: r1_2<Boolean> = h3_2.h(DynamicFeatureManager.isKernelInstalled())
    val message: r1_2<String> = h3_2.h("")
    val progress: androidx.compose.runtime.p1_2 = androidx.compose.runtime.i3_2.b(0)
    val playerAvailable: r1_2<Boolean> = h3_2.h(NetworkMonitor.isNetworkAvailable())

    // Stops listening for module install updates
    override fun r() {
        DynamicFeatureManager.listeners() -= this
    }

    override fun onProgressUpdate(progressPercent: Float, moduleName: String) {
        if (moduleName == "dynamic_player_kernel") {
            (progress as androidx.compose.runtime.m3_2).F((progressPercent * 100).toInt())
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
                gs.e_2.b(androidx.lifecycle.t0_2.d(this), null, null, InstallFinishCoroutine(this, errorMessage, null), 3)
            }
            // Reset on every failure, in both branches above.
            loading.setValue(false)
        }
    }
}
