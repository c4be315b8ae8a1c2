/*
 * Flow collector that ignores each emitted list and re-runs checkPlayStyleUpdate.
 */
package app.ui.widget

import kotlinx.coroutines.flow.FlowCollector

internal data object StyleListCollector: FlowCollector<List<*>>{
    override suspend fun emit(value: List<*>) {
        checkPlayStyleUpdate()
    }
}
