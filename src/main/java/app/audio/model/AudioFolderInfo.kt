/*
 * Describes an audio folder by id, count and path, with a track list attached after construction.
 */
package app.audio.model

import com.raldanor.ta.database.entity.audio.AudioInfo

data class AudioFolderInfo(
    val id: String = "",
    val audioCount: Int = 0,
    var path: String? = null
) {

    /**
     * Declared outside the constructor, so the generated copy, toString and componentN functions
     * leave it out.
     */
    var audioList: List<AudioInfo>? = null

    /**
     * Only path is compared, so id and audioCount are ignored, and two folders with null paths are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AudioFolderInfo) {
            other.path == this.path
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return path?.hashCode() ?: 0
    }

}
