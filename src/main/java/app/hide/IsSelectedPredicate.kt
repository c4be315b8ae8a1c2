package app.hide

import app.music.ui.UiFolderInfo as FolderAudioInfo

/**
 * A row counts as selected when allSongs contains it by equals.
 */
class IsSelectedPredicate(private val state: HideSongByFolderViewModel) : (FolderAudioInfo) -> Boolean {
    override fun invoke(info: FolderAudioInfo): Boolean {
        return state.allSongs.contains(info)
    }
}
