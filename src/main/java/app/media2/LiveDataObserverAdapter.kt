/*
 * Passes each LiveData change, null included, straight to the wrapped SourceUpdateAction.
 */
package app.media2

import androidx.lifecycle.Observer

class LiveDataObserverAdapter(private val callback: SourceUpdateAction) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }
}
