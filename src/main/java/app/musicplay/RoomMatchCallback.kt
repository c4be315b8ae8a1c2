/*
 * On receiving room details, builds InitPlayPageSecondContinuation in a view model coroutine;
 * rooms from "LT_rMatch" also restart the random emoji job.
 */
package app.musicplay

import androidx.lifecycle.viewModelScope
import app.dallezo.DalleZoRandomMatchManager
import app.dallezo.SendEmojiAtRandom
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomMatchCallback(
    private val viewModel: MusicPlayViewModel
) : (RoomDetailParams) -> Unit {

    override fun invoke(roomDetailParams: RoomDetailParams) {
        viewModel.viewModelScope.launch {
            InitPlayPageSecondContinuation(viewModel)
        }

        if (roomDetailParams.from== "LT_rMatch") {
            // The old match job is cancelled first, and the new one runs on the app scope with the
            // IO dispatcher, not on the view model scope.
            DalleZoRandomMatchManager.matchJob?.cancel()
            DalleZoRandomMatchManager.matchJob = AppScopes.appScope().launch(Dispatchers.IO) { SendEmojiAtRandom().run() }
        }

    }
}
