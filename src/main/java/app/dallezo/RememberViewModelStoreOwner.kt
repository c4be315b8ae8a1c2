package app.dallezo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The [ViewModelStores] owner for [key], so view models keyed alike are shared across screens.
 * With [clearOnDispose] the owner is removed, and its view models cleared, when the caller leaves
 * composition; otherwise it lives on for the next caller with the same key.
 */
@Composable
fun rememberViewModelStoreOwner(key: String, clearOnDispose: Boolean = false): ViewModelStoreOwner {
    val owner = remember(key) { ViewModelStores.getOrCreate(key) }
    DisposableEffect(key, clearOnDispose) {
        onDispose {
            if (clearOnDispose) ViewModelStores.remove(key)
        }
    }
    return owner
}

/** The same keyed owner, under the name the play-style screens use. */
@Composable
fun rememberKeyedViewModelStoreOwner(key: String, clearOnDispose: Boolean = false): ViewModelStoreOwner =
    rememberViewModelStoreOwner(key, clearOnDispose)
