/*
 * Collects the previously played audio live data as a flow and rebuilds the recommendation data on
 * each emission. A non-empty list is copied, sorted by creation time, converted to audio items and
 * cut to the first 200 before InitDataSuspendLambda runs in the IO context. A null or empty list
 * instead runs RecommendInitTask with null there.
 */
package app.home

import androidx.lifecycle.asFlow
import app.compose.withIoContext
import datamanager.AudioDataManager
import app.media2.MediaLibraryUtils
import media.SortField
import app.render.toAudioItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class RecommendInitDataCoroutine(private val viewModel: RecommendViewModel, continuation: Continuation<*>? = null): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A LiveData-backed flow does not complete, so collect keeps handling updates until the
        // calling scope is cancelled.
        AudioDataManager.getPreviousAudioLiveData().asFlow().collect { it ->
            if(!it.isNullOrEmpty()) {
                val list = it.toMutableList()
                // The copy is sorted, so the emitted list itself is not reordered.
                MediaLibraryUtils.sortList(list, SortField.CREATE_TIME, true)
                val songs = list.map {
                    it.toAudioItem()
                }.take(200)
                withIoContext(InitDataSuspendLambda(viewModel, songs))
            } else {
                withIoContext { RecommendInitTask(viewModel, null).invokeSuspend(Unit) }
            }
        }
    }

}
