/*
 * Coroutine body that collects the audio data manager's change LiveData as a flow. For each
 * emitted pair it refreshes parts of the recommend view model, chosen by the pair's first value.
 * Collection keeps suspending for as long as the flow stays active.
 */
package app.home

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class RecommendInitDataJob(private val viewModel: RecommendViewModel, continuation: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = run()

	private class InitDataCollector(private val viewModel: RecommendViewModel) : FlowCollector<Pair<*, *>> {
		override suspend fun emit(value: Pair<*, *>) {
			// The first element must be a Number, or the cast throws and ends the collection.
			when ((value.first as Number).toInt()) {
				// Codes 5 and 6 refresh only the most-played playlist.
				5 -> {
					viewModel.fetchMostPlayPlaylist()
				}
				6 -> {
					viewModel.fetchMostPlayPlaylist()
				}
				else -> {
					// Any other code reloads recommended songs, history, most-play data and the
					// most-played playlist.
					viewModel.fetchRecommendSongs()
					// These two jobs run on IO concurrently, and emit returns without waiting for
					// them.
					viewModel.viewModelScope.launch(Dispatchers.IO, block = FetchHistoryCoroutine(viewModel))
					viewModel.viewModelScope.launch(Dispatchers.IO, block = FetchMostPlayDataJob(viewModel, null))
					viewModel.fetchMostPlayPlaylist()
				}
			}
		}
	}

	suspend fun run() {
		AudioDataManager.changeLiveData.asFlow().collect(InitDataCollector(viewModel))
	}
}
