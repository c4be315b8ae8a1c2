/*
 * Waits 300 ms, then removes the queue entry at the index, unless that entry's path is the one
 * currently playing, in which case a toast is shown instead. A removal also updates the md5
 * tracking sets when dalleZo is set, and tells MusicController. The analytics event fires in both
 * cases.
 */
package app.ui.widget

import app.compose.getLocalizedString
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.delay

suspend fun removeQueueItem(
    playingViewModel: PlayingListViewModel,
    index: Int
)
{
    delay(300)
    // The index is read after the delay, so if the queue shrank in the meantime the lookup can
    // throw.
    val item = playingViewModel.playQueue[index]
    if (playingViewModel.getPlayMode().isPlaying && playingViewModel.getPlayMode().path == item.path) {
        toast(R.string.play_list_delete_error.getLocalizedString(), true)
    } else {
        playingViewModel.playQueue.remove(item)
        if (playingViewModel.dalleZo) {
            playingViewModel.deletedMd5s.add(item.md5)
            // A deleted item is dropped from the added and moved sets, so it is recorded only as
            // deleted.
            playingViewModel.addedMd5s.remove(item.md5)
            playingViewModel.movedMd5s.remove(item.md5)
        }
        MusicController.removeAudio(item.id)
    }
    AnalyticsEvents.trackEvent("queue_delete")
}
