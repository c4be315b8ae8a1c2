package app.music.ui

import app.audio.model.AudioFolderInfo

/**
 * A row of the folders tab: a folder (its path, name and audio summary) or, with isAd, the ad
 * slot at index shown for placementId. uiPath is the shortened path shown under the name, filled
 * on first display.
 */
data class FolderItem(
    val path: String,
    val id: String,
    val folderInfo: AudioFolderInfo,
    val name: String,
) {
    var isAd: Boolean = false
    var placementId: String = ""
    var index: Int = -1
    var uiPath: String = ""

    /** The folder's audio summary, under the name the rows read. */
    val audioInfo: AudioFolderInfo
        get() = folderInfo
}
