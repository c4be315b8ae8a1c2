/*
 * Builds a placeholder folder entry flagged as an ad for a given position, whose id combines the
 * placement id with that position and whose index records it.
 */
package app.music.ui

import ads2.AdItem
import app.audio.model.AudioFolderInfo

class AdItemCreator(private val placement: AdPlacement) : (Int) -> AdItem {
    override fun invoke(p1: Int): AdItem {
        val placementId = placement.placementId
        return FolderItem(
            path = "",
            id = placementId + p1,
            folderInfo = AudioFolderInfo(),
            name = "",
        ).apply {
            isAd = true
            this.placementId = placementId
            index = p1
        }
    }
}
