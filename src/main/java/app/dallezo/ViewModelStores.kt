/*
 * Keeps one ViewModelStoreOwner per string key in a process-wide map, creating it on the first
 * request and logging whether a cached owner was found. remove drops the owner and clears its
 * ViewModelStore.
 */
package app.dallezo

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.compose.logInfoIfEnabled
import java.util.HashMap

object ViewModelStores {

    val viewModelStores = HashMap<String, ViewModelStoreOwner>()

    fun getOrCreate(key: String): ViewModelStoreOwner {
        val value = viewModelStores[key]
        val hasCache = value != null
        val result = value ?: StoreOwner().also {
            viewModelStores[key] = it
        }
        logInfoIfEnabled("get vm:$key  hasCache:$hasCache", "AppViewModelStore")
        return result
    }

    fun remove(key: String) {
        val viewModelStore = viewModelStores.remove(key)
        // An unknown key does nothing; for a known key, clearing the store clears the ViewModels
        // it holds.
        viewModelStore?.viewModelStore?.clear()
    }

    class StoreOwner(): ViewModelStoreOwner {
        /**
         * The store is created only on first access, under synchronized lazy initialization.
         */
        private val storeLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ViewModelStore()
        }

        override val viewModelStore: ViewModelStore by storeLazy
    }
}

/** The view model owner stored under key (SendEmojiAtRandom's name for ViewModelStores.getOrCreate). */
fun requireCurrenViewModelProvider(key: String): ViewModelStoreOwner = ViewModelStores.getOrCreate(key)
