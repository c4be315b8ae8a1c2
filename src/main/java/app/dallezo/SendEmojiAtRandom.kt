/*
 * Repeatedly waits a random number of seconds and then, while the match runs and the network is
 * up, shows a random emoji in the music play view model and counts it in the session. The loop
 * returns only when a stop is seen before a wait.
 */
package app.dallezo

import app.compose.logInfo
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.util.NetworkMonitor
import com.raldanor.musicplayer.entity.ChatInfoMsg
import kotlin.random.Random
import kotlinx.coroutines.delay

class SendEmojiAtRandom {

    suspend fun run() {
        if (DalleZoRandomMatchManager.stopped) return
        var delayTime = nextDelay()
        delay(delayTime * 1000L)
        while (true) {
            if (!DalleZoRandomMatchManager.stopped && NetworkMonitor.isNetworkAvailable()) {
                // The first key of the "music_play" store is taken, and an emoji is sent only if
                // that view model is a MusicPlayViewModel.
                val currentViewModelProvider = requireCurrenViewModelProvider("music_play")
                val viewModelList =
                    currentViewModelProvider.viewModelStore.keys().toList()
                if (viewModelList.isNotEmpty()) {
                    if (currentViewModelProvider.viewModelStore.get(viewModelList[0]) is MusicPlayViewModel) {
                        val viewModel =
                            currentViewModelProvider.viewModelStore.get(viewModelList[0]) as MusicPlayViewModel

                        // The index is uniform over all emoji items.
                        val defaultEmoji =
                            ReactionConfig.getEmojiItems()[Random.nextInt(0, ReactionConfig.getEmojiItems().size)].key
                        val emojiMsg = ChatInfoMsg(true, defaultEmoji)
                        viewModel.handleAction(PlayerUiEvent.ShowDalleZoDisplayMsgView(true, emojiMsg))
                        DalleZoManager.session?.countMsg(emojiMsg)
                    }
                }
            }
            if (DalleZoRandomMatchManager.stopped) return
            delayTime = nextDelay()
            delay(delayTime * 1000L)
        }
    }

    private fun nextDelay(): Int {
        // The upper bound is exclusive, so the delay is 6 to 12 seconds right after a match
        // finished and 30 to 90 seconds otherwise.
        val delayTime = if (DalleZoRandomMatchManager.matchFinished) {
            Random.nextInt(6, 13)
        } else {
            Random.nextInt(30, 91)
        }

        // The flag is reset, so only the first delay after a finished match is short.
        DalleZoRandomMatchManager.matchFinished = false

        logInfo("sendEmojiAtRandom: next delayTime=$delayTime", "LT_rMatch")

        return delayTime
    }
}
