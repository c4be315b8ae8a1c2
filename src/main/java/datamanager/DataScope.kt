package datamanager

import app.util.AppScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

/**
 * The scope AudioDataManager launches its work in: the app-wide scope (its job and error handler)
 * on the IO threads, since that work reads and writes the media database, which Room refuses on
 * the main thread. Results reach the screens through postValue.
 */
internal object DataScope {
    private val scope: CoroutineScope by lazy { AppScopes.get() + Dispatchers.IO }

    fun get(): CoroutineScope = scope
}
