/*
 * Loads PlaylistDataId records for a set of ids and mirrors them into the add-to-playlist dialog's
 * view model. invoke copies the ids and starts SelectCrossByVideoIdJob on the IO dispatcher in the
 * app scope to fill a LiveData. It then collects that LiveData as a flow, and
 * PlaylistLoadCollector replaces viewModel.dataIds with each emitted list.
 */
package app.music.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.util.AppScopes
import app.datamanager.SelectCrossByVideoIdJob
import com.raldanor.ta.database.entity.PlaylistDataId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.Arrays

class AddToPlaylistDialogInitJob(
    private val viewModel: AddToPlaylistDialogViewModel,
    private val playlistIds: Array<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The copy keeps the background job on its own array even if the caller later changes
        // playlistIds.
        val ids = Arrays.copyOf(playlistIds, playlistIds.size)
        val liveData = MutableLiveData<List<PlaylistDataId>>()
        // Load the playlist ids in the background and deliver them through the live data
        AppScopes.scope().launch(Dispatchers.IO, block = SelectCrossByVideoIdJob(liveData, ids, null) as suspend CoroutineScope.() -> Unit)
        // asFlow does not complete by itself, so invoke stays suspended here until its scope is
        // cancelled, applying every later value as well.
        liveData.asFlow().collect(PlaylistLoadCollector(viewModel))
    }

    class PlaylistLoadCollector<T>(private val viewModel: AddToPlaylistDialogViewModel) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val list = value as List<PlaylistDataId>?
            viewModel.dataIds.clear()
            viewModel.dataIds.addAll(list!!)
        }
    }
}

/** The add-to-playlist dialog's view model, by the name this job gives it. */
typealias AddToPlaylistDialogViewModel = AddToPlaylistViewModel
