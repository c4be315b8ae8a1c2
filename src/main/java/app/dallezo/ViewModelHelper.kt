/*
 * Hands a composable a ViewModelStoreOwner looked up by key, optionally removing it when
 * composition ends or the key changes.
 */
package app.dallezo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.ViewModelStoreOwner

@Composable
fun rememberKeyedViewModel(
    key: String,
    add: Boolean
): ViewModelStoreOwner {
    val viewModel: ViewModelStoreOwner = ViewModelStores.getOrCreate(key)
    // Without add, the store remains in ViewModelStores after this composable leaves.
    if (add) {
        DisposableEffect(key) {
            onDispose { ViewModelStores.remove(key) }
        }
    }
    return viewModel
}
