package app.audio.model

data class FixAudioInfo(
    val audioId: String,
    val fixId: Int,
    val songName: String?,
    val singerName: String?,
    val cover: String?,
    val duration: Long?,
    val tag: String?,
    val albumName: String?,
    val albumCover: String?,
    val language: String?,
    val issuedTime: String?,
    val lyrics: String?,
    val score: Float?,
    val mathType: Int?,
    val md5: String,
    val filename: String?
) {

    /**
     * Equality keys on audioId plus fixId; md5 and all metadata fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != FixAudioInfo::class.java) return false
        other as FixAudioInfo
        if (audioId != other.audioId) return false
        if (fixId != other.fixId) return false

        return true
    }

    override fun hashCode(): Int {
        // The sum matches equals, but different pairs can share a hash; equals then separates
        // them.
        return audioId.hashCode() + fixId
    }

}
