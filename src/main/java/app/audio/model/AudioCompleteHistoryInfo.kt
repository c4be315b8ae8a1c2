/*
 * Records an audio's play time and mutable play count, with equality keyed on audioId alone.
 */
package app.audio.model

data class AudioCompleteHistoryInfo(
    @JvmField val audioId: String,
    @JvmField val playTime: Long,
    @JvmField var playCount: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AudioCompleteHistoryInfo::class.java) return false
        other as AudioCompleteHistoryInfo
        if (audioId != other.audioId) return false

        return true
    }

    /**
     * Hashes audioId only, matching equals, so records that differ just in playTime or playCount
     * count as duplicates in sets and maps.
     */
    override fun hashCode(): Int {
        return audioId.hashCode()
    }

}
