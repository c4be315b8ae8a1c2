package store

import app.dallezo.ViewModelStores

/** Clears the view models kept under [key] (app.dallezo.rememberViewModelStoreOwner's keyed owners). */
fun clearViewModelStore(key: String) = ViewModelStores.remove(key)
