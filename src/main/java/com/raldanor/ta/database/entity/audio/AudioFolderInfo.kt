/*
 * Folder of audio with id, count and path from the constructor, plus body flags and lists that
 * Room ignores. Equality follows the path alone, so two null-path folders are equal and both hash
 * to 0.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.Ignore
import pendrive.PenDriveDevice

//某个文件夹下的音频信息
data class AudioFolderInfo(
    var id: String = "",
    var audioCount: Int = 0,
    var path: String? = null,
) {

    /**
     * Body properties are left out of copy() and toString(), so copies lose them.
     */
    @Ignore
    var penDriveDevice: PenDriveDevice? = null

    @Ignore
    var isPenDriveFolder: Boolean = false

    @Ignore
    var isHidden: Boolean = false

    @Ignore
    var isNoMedia: Boolean = false

    @Ignore
    var audioInfoList: List<AudioInfo>? = null

    // Folders are compared by their path
    override fun equals(other: Any?): Boolean {
        return if (other is AudioFolderInfo) {
            other.path == path
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return this.path?.hashCode() ?: 0
    }
}
