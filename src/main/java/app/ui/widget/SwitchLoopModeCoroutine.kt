/*
 * Launches SwitchLoopModeTask in the app scope and waits for it with join. Only then does it
 * replace the view model's play queue with MusicController's current room flow value and scroll to
 * the index, so the queue is read after the task has finished.
 */
package app.ui.widget

import app.music.MusicController
import app.player.SwitchLoopModeTask
import app.util.AppScopes
import kotlinx.coroutines.launch

class SwitchLoopModeCoroutine(
    private val viewModel: PlayingListViewModel
) {
    suspend fun invokeSuspend() {
        AppScopes.getScope().launch(block = SwitchLoopModeTask()).join()
        viewModel.playQueue.clear()
        val queue = MusicController.getRoomFlow().value
        viewModel.playQueue.addAll(queue)
        viewModel.scrollToIndex()
    }
}
