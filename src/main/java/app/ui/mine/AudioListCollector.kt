/*
 * Finishes a play request that waited for the audio library to refresh. Each emitted library list
 * is searched for the pending item's audio path. A match plays the whole list starting at that
 * entry; no match shows a not-found toast.
 */
package app.ui.mine

import app.R
import app.util.toast
import app.music.MusicController
import app.render.toAudioItem

import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

internal class AudioListCollector(private val viewModel: AutoConverterViewModel): FlowCollector<List<AudioInfo>?> {
    override suspend fun emit(value: List<AudioInfo>?) {
        if (viewModel.isPlayPending.value) {
            // The flag is cleared before the search, so a later emission never repeats this
            // request, even when the file is still missing.
            viewModel.isPlayPending.value = false

            val target = value?.firstOrNull { it.path == viewModel.pendingItem?.audioPath }

            if (target != null) {
                val list = value!!.map { it.toAudioItem() }
                val initialIndex = value.indexOf(target)

                MusicController.playPlaylist(
                    list, initialIndex, playWhenReady = true,
                    playlistName = R.string.quick_play.localizedString()
                )
            } else {
                R.string.file_not_found.localizedString().toast(true)
            }
        }
    }
}
