/*
 * Flow collector that ignores each emitted page state and re-runs checkPlayStyleUpdate, driven by
 * snapshotFlow of StyleUpdateCondition.
 */
package app.ui.widget

import app.intent2.MusicPlayPageState
import kotlinx.coroutines.flow.FlowCollector

internal data object StyleStateCollector: FlowCollector<MusicPlayPageState>{
    override suspend fun emit(value: MusicPlayPageState) {
        checkPlayStyleUpdate()
    }
}
