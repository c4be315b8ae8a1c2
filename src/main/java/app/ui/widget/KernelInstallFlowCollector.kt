/*
 * Collects Boolean values and copies each one into the view model's playerAvailable state. When a
 * value is true, it then asks DynamicFeatureManager to download the named kernel if that kernel is
 * missing.
 */
package app.ui.widget

import dorrerix.DynamicFeatureManager
import kotlinx.coroutines.flow.FlowCollector

class KernelInstallFlowCollector(
    private val viewModel: PlayerKernelInstallViewModel,
    private val kernelName: String
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.playerAvailable.value = value
        if (value) {
            DynamicFeatureManager.downloadKernelIfMissing(kernelName)
        }
    }
}
