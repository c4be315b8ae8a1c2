/*
 * Adapts a Compose-managed activity result launcher into a plain ActivityResultLauncher that runs
 * a callback after each launch, passing the contract and unregistration straight through to the
 * wrapped launcher.
 */
package app.dallezo

import androidx.core.app.ActivityOptionsCompat
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

internal class LaunchWrapper<I, O>(
    private val managedActivityResultLauncher: ManagedActivityResultLauncher<I, O>,
    private val startLaunch: () -> Unit
) : ActivityResultLauncher<I>() {

    override val contract: ActivityResultContract<I, *>
        get() = managedActivityResultLauncher.contract

    override fun launch(input: I, options: ActivityOptionsCompat?) {
        managedActivityResultLauncher.launch(input, options)
        // Runs only after launch returns, so a launch that throws skips the callback.
        startLaunch.invoke()
    }

    override fun unregister() {
        managedActivityResultLauncher.unregister()
    }
}
