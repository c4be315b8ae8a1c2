/*
 * Holds corrected metadata for an audio, identified by audioId together with fixId. Every metadata
 * field is nullable except md5.
 */
package app.audio.model

data class FixAudioInfo(
    @JvmField val audioId: String,
    @JvmField val fixId: Int,
    @JvmField val songName: String?,
    @JvmField val singerName: String?,
    @JvmField val cover: String?,
    @JvmField val duration: Long?,
    @JvmField val tag: String?,
    @JvmField val albumName: String?,
    @JvmField val albumCover: String?,
    @JvmField val language: String?,
    @JvmField val issuedTime: String?,
    @JvmField val lyrics: String?,
    @JvmField val score: Float?,
    @JvmField val mathType: Int?,
    @JvmField val md5: String,
    @JvmField val filename: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != FixAudioInfo::class.java) return false
        other as FixAudioInfo
        // Both audioId and fixId must match; metadata such as md5, score or songName never affects
        // equality.
        if (audioId != other.audioId) return false
        if (fixId != other.fixId) return false

        return true
    }

    /**
     * Adds fixId to the audioId hash. For example, hashes 10 with fixId 2 and 11 with fixId 1 both
     * give 12, which collides but stays consistent with equals.
     */
    override fun hashCode(): Int {
        return audioId.hashCode() + fixId
    }

}
