/*
 * Hands every emitted value, cast unchecked to a list of AudioInfo, to updateSelectedAudios, which
 * ignores empty lists.
 */
package app.playlist

import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

class RecentPlaylistCollector<T>(
    private val viewModel: AddToPlaylistViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        viewModel.updateSelectedAudios(value as List<AudioInfo>)
    }
}
