/*
 * Holds Compose state for installing the dynamic_player_kernel module and updates it from
 * DynamicFeatureManager's progress and finish callbacks. loading starts as whether the kernel is
 * installed, is set true on a successful finish and false on a failed one. progress holds a whole
 * percentage, and playerAvailable starts from the current network check. Callbacks for any other
 * module name change nothing.
 */
package app.ui.widget

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.util.NetworkMonitor
import dorrerix.DynamicFeatureManager
import dorrerix.ResultCallback

class PlayerKernelInstallViewModel : androidx.lifecycle.ViewModel(), ResultCallback {
    val loading: MutableState<Boolean> = mutableStateOf(DynamicFeatureManager.isKernelInstalled())
    val message: MutableState<String> = mutableStateOf("")
    val progress: androidx.compose.runtime.MutableIntState = mutableIntStateOf(0)
    val playerAvailable: MutableState<Boolean> = mutableStateOf(NetworkMonitor.isNetworkAvailable())

    // Stops listening for module install updates
    override fun onCleared() {
        DynamicFeatureManager.listeners() -= this
    }

    override fun onProgressUpdate(progressPercent: Float, moduleName: String) {
        if (moduleName == "dynamic_player_kernel") {
            // Scales the fraction and truncates it, so 0.456 becomes 45.
            progress.intValue = (progressPercent * 100).toInt()
        }
    }

    override fun onFinished(moduleName: String, errorMessage: String, isSuccess: Boolean) {
        if (moduleName != "dynamic_player_kernel") return
        if (isSuccess) {
            message.value = ""
            loading.value = true
        } else {
            // With no network a failure only marks the player unavailable. With a network the
            // error text is shown from a viewModelScope coroutine, which is cancelled when the
            // ViewModel is cleared.
            if (!NetworkMonitor.isNetworkAvailable()) {
                playerAvailable.value = false
            } else {
                viewModelScope.launch { showFinishMessage(errorMessage) }
            }
            loading.value = false
        }
    }

    /** Follows the network and downloads the kernel once it is available (see KernelInstallInitCoroutine). */
    suspend fun playerInstall(from: String) = KernelInstallInitCoroutine(this, from).invokeSuspend()
}
