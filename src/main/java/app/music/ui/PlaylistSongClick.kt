/*
 * On click, calls show on songRepo.getScope() with songInfo, false and a ConfirmDataHandler, which
 * applies a selected item to viewModel.
 */
package app.music.ui

import app.ui.widget.SingleChoiceItem

class PlaylistSongClick(
    private val songRepo: PersonaliseSettingViewModel,
    private val songInfo: SingleChoiceItem,
    private val viewModel: CoolModeViewModel
) : Function0<Unit> {
    override fun invoke() {
        songRepo.getScope().show(songInfo, false, ConfirmDataHandler(viewModel))
    }
}
