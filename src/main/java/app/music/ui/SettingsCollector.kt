/*
 * Mirrors MusicController.currentModeFlow into viewModel.currentPlayback: each mode, handled
 * inside withIoContext, sets the isHD and isSD flags, and copy keeps the other playback fields.
 */
package app.music.ui

import app.compose.withIoContext
import util.CollectionUtils
import app.intent2.isFirstGroupId
import app.intent2.isSecondGroupId
import app.music.MusicController
import com.raldanor.musicplayer.ui.music.MusicListViewModel

internal object SettingsCollector {
    suspend fun run(viewModel: MusicListViewModel) {//映射布尔值
        CollectionUtils.collect(mainFlow = MusicController.currentModeFlow) {
            withIoContext {
                // isHD is true for any mode outside the first group, so a mode in neither group
                // gives isHD true and isSD false.
                viewModel.currentPlayback = viewModel.currentPlayback.copy(
                    isHD = !it.isFirstGroupId(),
                    isSD = it.isSecondGroupId()
                )
            }
        }
    }
}
