package app.music.ui

import ads2.AdItem
import app.audio.model.AudioFolderInfo

/**
 * A row of the folders tab: a folder (its path, name and audio summary) or, with isAd, the ad
 * slot at index shown for placementId (AdItemCreator). uiPath is the shortened path shown under
 * the name, filled on first display.
 */
data class FolderItem(
    val path: String,
    val id: String,
    val folderInfo: AudioFolderInfo,
    val name: String,
) : AdItem() {
    var uiPath: String = ""

    /** The folder's audio summary, under the name the rows read. */
    val audioInfo: AudioFolderInfo
        get() = folderInfo
}
