/*
 * For each source value, launches a coroutine in the AppScopes scope instead of working on the
 * calling thread. MapIoContinuation is the coroutine body, and it receives the live data, the
 * mapper and the value.
 */
package app.media2

import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.AppScopes

class SourceUpdateAction(
    private val liveData: MediatorLiveData<Any?>,
    private val mapper: (Any?) -> Any?
) : (Any?) -> Unit {
    override fun invoke(x: Any?) {
        AppScopes.get().launch(block = MapIoContinuation(liveData, mapper, x, null) as suspend CoroutineScope.() -> Unit)
    }
}
