/*
 * Removes the given songs from the view model's song list, then calls its clearPlaylist.
 */
package app.playlist

import com.raldanor.ta.database.entity.audio.AudioInfo

class RemoveSelectedLambda(private val viewModel: AddToPlaylistItemViewModel) : (List<AudioInfo>) -> Unit {
    override fun invoke(p1: List<AudioInfo>) {
        viewModel.audioInfos.removeAll(p1)
        viewModel.clearPlaylist()
    }
}
