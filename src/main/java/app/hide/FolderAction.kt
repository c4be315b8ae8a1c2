/*
 * Closed set of actions: a data-free reset, a post-scan action carrying a folder string, and two
 * actions carrying a UiFolderInfo.
 */
package app.hide

import app.music.ui.UiFolderInfo

sealed class FolderAction {
    object ResetAction : FolderAction()
    data class AfterScanAction(val folder: String) : FolderAction()
    data class OpenFolderDetailListAction(val audioFolderInfo: UiFolderInfo) : FolderAction()
    data class SelectAction(val audioFolderInfo: UiFolderInfo) : FolderAction()
}
