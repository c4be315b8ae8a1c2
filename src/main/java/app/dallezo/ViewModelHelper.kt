package app.dallezo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.y0_2

@Composable
fun rememberKeyedViewModel(
    key: String,
    add: Boolean
): y0_2 {
    val viewModel: y0_2 = KeyedStoreCache.obtain(key)
    // When add is true, the cached entry for key is removed when this call leaves composition or
    // key changes.
    if (add) {
        DisposableEffect(key) {
            onDispose { KeyedStoreCache.remove(key) }
        }
    }
    return viewModel
}
