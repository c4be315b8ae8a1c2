package app.ui.widget

import app.intent2.MusicPlayPageState as MusicInAdState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The state value is ignored. Every change reruns the check.
 */
internal data object StyleStateCollector: FlowCollector<MusicInAdState>{
    override suspend fun emit(value: MusicInAdState) {
        checkPlayStyleUpdate()
    }
}
