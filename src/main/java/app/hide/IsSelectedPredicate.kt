/*
 * Treats an item as selected when the view model's allSongs list contains it.
 */
package app.hide

import app.music.ui.UiFolderInfo

class IsSelectedPredicate(private val state: HideSongByFolderViewModel) : (UiFolderInfo) -> Boolean {
    override fun invoke(info: UiFolderInfo): Boolean {
        return state.allSongs.contains(info)
    }
}
