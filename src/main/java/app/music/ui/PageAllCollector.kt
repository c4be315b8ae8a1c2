/*
 * For each Long emitted, logs whether home was shown, then runs initPageAllJob for the view model
 * on the IO context. The emitted value itself is not used.
 */
package app.music.ui

import ads2.AdManager
import app.compose.withIoContext
import kotlinx.coroutines.flow.FlowCollector
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class PageAllCollector(private val viewModel: MusicListViewModel) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        AdManager.logAdAction("[all_song] home re show ${viewModel.homeShown.value}")
        withIoContext { initPageAllJob(viewModel) }
    }
}
