/*
 * Loads cover PNG bytes for a path on the IO dispatcher, then publishes the registry's count for
 * that path to an optional Compose state.
 */
package app.util

import androidx.compose.runtime.MutableState
import app.network.PlatformSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.addCoverByPath(
    path: String,
    gas: MutableState<Int>?
) {
    launch(Dispatchers.IO) {
        PlatformSupport.loadCoverPngBytes(path)
        // Runs only after the load returns, on the main dispatcher; a null state skips the update.
        withContext(Dispatchers.Main) {
            if (gas != null) {
                gas.value = ContentCacheRegistry.getCount(path)
            }
        }
    }
}
