/*
 * Copies each Boolean a flow emits into a Compose state, so any UI reading that state recomposes.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class GuideFlagCollector(
    private val state: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        state.value = value
    }
}
