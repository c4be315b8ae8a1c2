/*
 * Tracks an audio's play time and mutable play count, with equality keyed on audioId alone.
 */
package app.audio.model

data class AudioHistoryInfo(
    @JvmField val audioId: String,
    @JvmField val playTime: Long,
    @JvmField var playCount: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AudioHistoryInfo::class.java) return false
        other as AudioHistoryInfo
        if (audioId != other.audioId) return false

        return true
    }

    /**
     * Hashes audioId only, matching equals, so entries with the same audio but different counts or
     * times collapse together.
     */
    override fun hashCode(): Int {
        return audioId.hashCode()
    }
}
