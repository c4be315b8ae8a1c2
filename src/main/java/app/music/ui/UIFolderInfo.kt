/*
 * A folder list entry that extends AdItem.
 */
package app.music.ui

import ads2.AdItem
import app.audio.model.AudioFolderInfo

// 文件夹列表项，仅按 path 判等
data class UIFolderInfo(
    val name: String?,
    val path: String,
    val audioInfo: AudioFolderInfo,
    var uiPath: String
) : AdItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance is never equal.
        if (javaClass != other?.javaClass) return false
        other as UIFolderInfo
        // Only path counts, so items with the same path are equal even when name, audioInfo or the
        // mutable uiPath differ.
        if (path != other.path) return false
        return true
    }

    /**
     * Hashing path alone keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return path.hashCode()
    }
}
