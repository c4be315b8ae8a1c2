/*
 * Runs a collection of NetworkMonitor.scope into a KernelInstallFlowCollector for the given view
 * model and kernel name.
 */
package app.ui.widget

import app.util.NetworkMonitor

class KernelInstallInitCoroutine(
    private val viewModel: PlayerKernelInstallViewModel,
    private val kernelName: String
) {
    suspend fun invokeSuspend() {
        // This call suspends while the collection runs.
        NetworkMonitor.scope.collect(KernelInstallFlowCollector(viewModel, kernelName))
    }
}
