/*
 * Appends to the view model's audio list only the given items it does not already contain, then
 * clears the playlist. Duplicates within the input itself are kept.
 */
package app.playlist

import com.raldanor.ta.database.entity.audio.AudioInfo

class NewAudioAppender(
    viewModel: AddToPlaylistItemViewModel
) : (List<AudioInfo>) -> Unit {

    private val state: BaseAddToPlaylistItemPageViewModel = viewModel

    override fun invoke(value: List<AudioInfo>) {

        val newItems = value.filterNot {
            state.audioInfos.contains(it)
        }

        state.audioInfos.addAll(newItems)

        state.clearPlaylist()
    }
}
