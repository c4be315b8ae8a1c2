/*
 * Flow collector that treats an emitted 1 as the page being visible. It loads the page's records
 * on each change from hidden to visible.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

internal class ListenRecordsCollector<T>(
    private val visibleState: MutableState<Boolean>,
    private val viewModel: ListeningRecordsViewModel,
    private val page: Int,
    private val recordsState: MutableState<Pair<Pair<Long, Int>, Pair<List<String>, List<AudioInfo>>>>
) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val pageVisible = value == 1
        // Reloading happens only on that change, so starting hidden, emissions 1, 1, 0, 1 load
        // twice.
        if (!visibleState.value) {
            if (pageVisible) {
                loadPageRecords(viewModel, page, recordsState)
            }
        }
        // Updated after the check so the comparison sees the previous visibility.
        visibleState.value = pageVisible
    }
}
