/*
 * Loads one provider's attribution and passes any non-null result to dispatchChannel on the main
 * thread.
 */
package app.install

import activation.AttributionLoader
import activation.ActivationRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAndDispatch(provider: AttributionLoader?) {
    if (provider == null) return
    val context = ActivationRuntime.appContext
    val result = provider.load(context)
    if (result != null) {
        withContext(Dispatchers.Main) { dispatchChannel(result) }
    }
}
