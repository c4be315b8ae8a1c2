/*
 * Handles the boolean result of a delete request for one video item, keyed by the item's id. For
 * other keys, success shows a success toast and then removes the audio from MusicController, while
 * failure shows only a failure toast.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.media2.isConvertVideoKey
import app.music.MusicController
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PermissionResultHandler(private val item: UiVideoInfo, private val viewModel: VideoListViewModel) :
    Function1<Boolean, Unit> {
    override fun invoke(deleted: Boolean) {
        val key = item.id 
        // Convert-video keys are deleted on the IO dispatcher whatever deleted says, and show no toast.
        if (isConvertVideoKey(key)) {
            viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteVideoSuspendLambda(item))
        } else {
            if (deleted) {
                app.util.toast(getLocalizedString(R.string.delete_media_success), true)
                // Removal runs only after a reported success, so a failed delete leaves
                // MusicController unchanged.
                MusicController.removeAudio(key)
            } else {
                app.util.toast(getLocalizedString(R.string.delete_failed_text), true)
            }
        }
    }
}
